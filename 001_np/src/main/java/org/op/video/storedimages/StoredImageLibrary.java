/*
 * Keeps one shared library of images. addNew copies a file into an images folder under the
 * database path and adds a row to the images table. getImages and getImage read rows back through
 * one query helper that builds StoredImage objects.
 */
package org.op.video.storedimages;

import java.io.File;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.op.tools.app.JavaApplication;
import org.op.tools.db.DbTools;

/** Images kept in the data folder's "images" folder and listed in the database's images table. */
public class StoredImageLibrary {

	private static final StoredImageLibrary INSTANCE = new StoredImageLibrary();

	public static StoredImageLibrary getInstance() {
		return INSTANCE;
	}

	/** Copies the file into the library; returns the new image, null on failure. */
	public StoredImage addNew(File f, int type) {
		try {
			File dir = new File(JavaApplication.getApp().getDataBasePath(), "images");
			dir.mkdirs();
			// The millisecond prefix keeps copies of files with the same name apart. Files.copy
			// throws when the target already exists, and the catch below turns that into null.
			File copy = new File(dir, System.currentTimeMillis() + "_" + f.getName());
			Files.copy(f.toPath(), copy.toPath());
			Integer id = DbTools.withDb(c -> {
				try (PreparedStatement ps = DbTools.prepare(c, "INSERT INTO images (type, name, file) VALUES (?,?,?)", type,
						f.getName(), copy.getAbsolutePath())) {
					ps.executeUpdate();
				}
				// last_insert_rowid() gives the id of the row just inserted on this connection, so
				// it has to run on the same connection, right after the insert.
				try (PreparedStatement ps = DbTools.prepare(c, "SELECT last_insert_rowid()"); ResultSet rs = ps.executeQuery()) {
					return rs.getInt(1);
				}
			});
			return id == null ? null : new StoredImage(id, f.getName(), copy);
		} catch (Exception e) {
			JavaApplication.log(e);
			return null;
		}
	}

	public List<StoredImage> getImages(int type) {
		List<StoredImage> l = read("SELECT * FROM images WHERE type=? ORDER BY id", type);
		// A null list from read becomes an empty list, so callers can loop without a null check.
		return l == null ? new ArrayList<>() : l;
	}

	/** The image of that id, null when there is none. */
	public StoredImage getImage(int id) {
		List<StoredImage> l = read("SELECT * FROM images WHERE id=?", id);
		return l == null || l.isEmpty() ? null : l.get(0);
	}

	/**
	 * Runs sql with its single ? bound to value and maps each row's id, name and file columns to a
	 * StoredImage; the list is empty when no row matches.
	 */
	private List<StoredImage> read(String sql, int value) {
		return DbTools.withDb(c -> {
			try (PreparedStatement ps = DbTools.prepare(c, sql, value); ResultSet rs = ps.executeQuery()) {
				List<StoredImage> l = new ArrayList<>();
				while (rs.next()) {
					l.add(new StoredImage(rs.getInt("id"), rs.getString("name"), new File(rs.getString("file"))));
				}
				return l;
			}
		});
	}
}
