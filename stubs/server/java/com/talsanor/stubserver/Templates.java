// Stand-in for the app's backend: the fixed sticker template catalogue, its placeholder images and zips.
package com.talsanor.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Templates {
	static final String[] SHAPES = { "circle", "square", "triangle", "diamond" };

	static final class Category {
		final long id;
		final String name;
		final int color;

		Category(long id, String name, int color) {
			this.id = id;
			this.name = name;
			this.color = color;
		}
	}

	static final class Scene {
		final int id;
		final Category category;
		final String name, description;
		final int color, shape;
		final long createDt;
		int downloads;

		Scene(int id, Category category, String name, String description, int color, int shape, long createDt) {
			this.id = id;
			this.category = category;
			this.name = name;
			this.description = description;
			this.color = color;
			this.shape = shape;
			this.createDt = createDt;
		}
	}

	final List<Category> categories = new ArrayList<>();
	final List<Scene> scenes = new ArrayList<>();
	private final Map<Integer, byte[]> zips = new HashMap<>();
	private final Map<Integer, Map<String, byte[]>> files = new HashMap<>();

	Templates() {
		Category shapes = new Category(1, "形状", 0xFF3F7FD0);
		Category colours = new Category(2, "彩色", 0xFFF09030);
		categories.add(shapes);
		categories.add(colours);
		// Id 1 is the app's built-in pack, so the catalogue starts at 2.
		scenes.add(new Scene(2, shapes, "蓝色圆点", "四个蓝色的形状贴纸", 0xFF3F7FD0, 0, 1420070400000L));
		scenes.add(new Scene(3, shapes, "红色方块", "四个红色的形状贴纸", 0xFFD04040, 1, 1420156800000L));
		scenes.add(new Scene(4, colours, "绿色三角", "四个绿色的形状贴纸", 0xFF40A050, 2, 1420243200000L));
		scenes.add(new Scene(5, colours, "橙色菱形", "四个橙色的形状贴纸", 0xFFF09030, 3, 1420329600000L));
	}

	Scene scene(long id) {
		for (Scene s : scenes) {
			if (s.id == id) {
				return s;
			}
		}
		return null;
	}

	Category category(long id) {
		for (Category c : categories) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	/** The pack's files by name: ilv.maps.info, its icon, four stickers with thumbs, the cover. */
	synchronized Map<String, byte[]> files(Scene s) {
		Map<String, byte[]> f = files.get(s.id);
		if (f != null) {
			return f;
		}
		f = new java.util.LinkedHashMap<>();
		files.put(s.id, f);
		List<Object> items = new ArrayList<>();
		for (int k = 0; k < SHAPES.length; k++) {
			f.put(SHAPES[k] + ".png", png(240, 240, s.color, k));
			f.put(SHAPES[k] + "_t.png", png(80, 80, s.color, k));
			items.add(Json.obj("image", SHAPES[k] + ".png", "thumb", SHAPES[k] + "_t.png", "style", 1));
		}
		f.put("icon.png", png(120, 120, s.color, s.shape));
		f.put("sticker_gdfg_cover.png", png(120, 120, s.color, s.shape));
		f.put("ilv.maps.info", Json.write(Json.obj("root", "icon.png", "name", s.name, "tagName", s.name, "items", items))
				.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	/** An image of the catalogue: icon/banner/preview of a scene, or a category logo. */
	byte[] image(Scene s, String name) {
		if (name.startsWith("banner")) {
			return png(640, 240, s.color, -1);
		}
		if (name.startsWith("preview")) {
			return png(480, 480, s.color, s.shape);
		}
		return files(s).get(name);
	}

	byte[] logo(Category c) {
		return png(120, 120, c.color, 0);
	}

	synchronized byte[] zip(Scene s) throws IOException {
		byte[] z = zips.get(s.id);
		if (z == null) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try (ZipOutputStream zos = new ZipOutputStream(bos)) {
				for (Map.Entry<String, byte[]> e : files(s).entrySet()) {
					zos.putNextEntry(new ZipEntry(e.getKey()));
					zos.write(e.getValue());
					zos.closeEntry();
				}
			}
			z = bos.toByteArray();
			zips.put(s.id, z);
		}
		return z;
	}

	/** A plain placeholder PNG: one solid shape (0 circle, 1 square, 2 triangle, 3 diamond, -1 fill). */
	static byte[] png(int w, int h, int argb, int shape) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
				double cx = w / 2.0, cy = h / 2.0, r = Math.min(w, h) * 0.42;
				byte[] row = new byte[1 + w * 4];
				for (int y = 0; y < h; y++) {
					for (int x = 0; x < w; x++) {
						double dx = x + 0.5 - cx, dy = y + 0.5 - cy;
						boolean in;
						switch (shape) {
						case 0: in = dx * dx + dy * dy <= r * r; break;
						case 1: in = Math.abs(dx) <= r && Math.abs(dy) <= r; break;
						case 2: in = dy <= r && dy >= -r && Math.abs(dx) <= (dy + r) / 2; break;
						case 3: in = Math.abs(dx) + Math.abs(dy) <= r; break;
						default: in = true;
						}
						int o = 1 + x * 4;
						row[o] = (byte) (argb >> 16);
						row[o + 1] = (byte) (argb >> 8);
						row[o + 2] = (byte) argb;
						row[o + 3] = (byte) (in ? 0xFF : 0);
					}
					z.write(row);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' });
			java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 6);
			chunk(out, "IHDR", ihdr.array());
			chunk(out, "IDAT", raw.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
		out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
