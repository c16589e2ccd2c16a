/*
 * Converts objects to and from byte arrays with standard Java object serialization, returning null
 * instead of throwing when an IO or class-lookup error occurs.
 */
package com.talsanor.fz.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializeUtil 
{
	
	public static byte[] serializeObject(Object object)
	{
		ByteArrayOutputStream out=null;
		try 
		{
			out=new ByteArrayOutputStream();
			// If the object is not Serializable, writeObject throws NotSerializableException,
			// which is an IOException, so the method returns null.
			ObjectOutputStream objOut=new ObjectOutputStream(out);
			objOut.writeObject(object);
			objOut.flush();
			return out.toByteArray();
		}
		catch(IOException ioe)
		{
			ioe.printStackTrace();
		}
		finally
		{
			try
			{
				if(out!=null)
					out.close();
			}
			catch(IOException ioe)
			{
				ioe.printStackTrace();
			}
		}
		return null;
	}
	
	public static Object deserializeObject(byte[] serialize)
	{
		ByteArrayInputStream in=null;
		ObjectInputStream objIn=null;
		try {
			in = new ByteArrayInputStream(serialize);
			objIn=new ObjectInputStream(in);
			return objIn.readObject();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		return null;
	}
}
