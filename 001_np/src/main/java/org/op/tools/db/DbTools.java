package org.op.tools.db;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.op.tools.app.JavaApplication;

/**
 * The program's SQLite database (the app's DB file), created from the schema script on first use. One shared
 * connection; semaAcquire/semaRelease serialise its users.
 */
public class DbTools {

	private static final String SCHEMA = "/np/app/fixflick/db/schema.sql";

	private static final ReentrantLock LOCK = new ReentrantLock();
	private static Connection connection;

	public static synchronized Connection getConnection() {
		if (connection == null) {
			try {
				File file = new File(JavaApplication.getApp().getDbFileName());
				file.getAbsoluteFile().getParentFile().mkdirs();
				Connection c = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath());
				try (Statement st = c.createStatement();
						ResultSet rs = st.executeQuery("SELECT count(*) FROM sqlite_master WHERE type='table'")) {
					if (rs.getInt(1) == 0) {
						createSchema(st);
					}
				}
				connection = c;
			} catch (Exception e) {
				JavaApplication.log(e);
			}
		}
		return connection;
	}

	private static void createSchema(Statement st) throws Exception {
		try (InputStream in = DbTools.class.getResourceAsStream(SCHEMA)) {
			for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";\\s*\n")) {
				if (!sql.isBlank()) {
					st.executeUpdate(sql);
				}
			}
		}
	}

	/** Waits up to 10 s for the database; false when it stays busy. */
	public static boolean semaAcquire() {
		try {
			return LOCK.tryLock(10, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			return false;
		}
	}

	/** Releases the database if this thread holds it (callers release also after a failed acquire). */
	public static void semaRelease() {
		if (LOCK.isHeldByCurrentThread()) {
			LOCK.unlock();
		}
	}

	public interface DbWork<T> {
		T run(Connection c) throws Exception;
	}

	/** Runs work while holding the database; null (logged) on failure. */
	public static <T> T withDb(DbWork<T> work) {
		try {
			Connection c = getConnection();
			if (c == null || !semaAcquire()) {
				return null;
			}
			return work.run(c);
		} catch (Exception e) {
			JavaApplication.log(e);
			return null;
		} finally {
			semaRelease();
		}
	}

	/** A statement with the values as its parameters. */
	public static PreparedStatement prepare(Connection c, String sql, Object... values) throws Exception {
		PreparedStatement ps = c.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			ps.setObject(i + 1, values[i]);
		}
		return ps;
	}

	/** Closes a result set or statement (null allowed); a failure is logged. */
	public static void close(AutoCloseable c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (Exception e) {
			JavaApplication.log(e);
		}
	}
}
