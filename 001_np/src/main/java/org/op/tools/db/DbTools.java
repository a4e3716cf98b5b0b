package org.op.tools.db;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

public class DbTools {

	public static Connection getConnection() {
		return null;
	}

	public static boolean semaAcquire() {
		return false;
	}

	public static void semaRelease() {
	}

	public static void close(ResultSet rs) {
	}

	public static void close(Statement st) {
	}
}
