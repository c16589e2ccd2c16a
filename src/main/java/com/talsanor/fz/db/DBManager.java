/*
 * Supplies a SQLiteDatabase for the city data by copying the raw resource R.raw.city to a file
 * under the external storage path and opening that file. openDatabase() must run before
 * getDatabase() returns anything but null, and closeDatabase() closes whatever it opened. The copy
 * is made in 1 KB chunks.
 */
package com.talsanor.fz.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.talsanor.fz.R;
import com.talsanor.fz.util.ImageFileCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBManager {
    private final int BUFFER_SIZE = 1024;//1K缓存进行数据库复制
    public static final String DB_NAME = "city.s3db";
    public static final String PACKAGE_NAME = ".talsanor";
    /**
     * Computed once, when the class loads. The directory is not created here, so if it is absent
     * FileOutputStream throws FileNotFoundException, the trace is printed, and the database stays
     * null.
     */
    public static final String DB_PATH = ImageFileCache.getSDPath() + "/"
                                         + PACKAGE_NAME;
    private SQLiteDatabase database;
    private Context context;

    public DBManager(Context context) {
        this.context = context;
    }

    public void openDatabase() {
        this.database = this.openDatabase(DB_PATH + "/" + DB_NAME);
    }

    public SQLiteDatabase getDatabase() {
        return this.database;
    }
    private File file = null;

    /**
     * 复制数据库到磁盘
     * @param dbfile
     * @return
     */
    private SQLiteDatabase openDatabase(String dbfile) {
        SQLiteDatabase database = null;
        try {
            file = new File(dbfile);
           // Because the file is deleted first, exists is false whenever the delete succeeds. The
           // resource is then copied again on every open, replacing the earlier copy.
           file.delete();
           if (!file.exists()) {

                InputStream is = this.context.getResources().openRawResource(
                                    R.raw.city);
                FileOutputStream fos = new FileOutputStream(dbfile);
                byte[] buffer = new byte[BUFFER_SIZE];
                int count = 0;
                // read returns the number of bytes filled, or -1 at end of stream, so each write
                // copies exactly count bytes.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                    fos.flush();
                }
                fos.close();
                is.close();
            }

            // If anything before this throws, database is still null, and that null is what
            // getDatabase later returns.
            database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
            this.database=database;
            return database;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return database;
    }

    public void closeDatabase() {
        if (null != this.database) {
            this.database.close();
        }
    }

}
