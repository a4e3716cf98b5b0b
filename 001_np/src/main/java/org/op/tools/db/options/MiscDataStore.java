package org.op.tools.db.options;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.op.tools.db.DbTools;

/** Options of the program in the database: an option id holds a list of strings. */
public class MiscDataStore {

	private static final MiscDataStore INSTANCE = new MiscDataStore();

	public static MiscDataStore getInstance() {
		return INSTANCE;
	}

	/** The values of the option in their order, null when it was never set. */
	public String[] getOptionAsArray(int optionId) {
		return DbTools.withDb(c -> {
			try (PreparedStatement ps = DbTools.prepare(c, "SELECT value FROM options WHERE id=? ORDER BY idx", optionId);
					ResultSet rs = ps.executeQuery()) {
				List<String> values = new ArrayList<>();
				while (rs.next()) {
					values.add(rs.getString(1));
				}
				return values.isEmpty() ? null : values.toArray(new String[0]);
			}
		});
	}

	public void setOption(int optionId, String[] values) {
		DbTools.withDb(c -> {
			c.setAutoCommit(false);
			try (PreparedStatement del = DbTools.prepare(c, "DELETE FROM options WHERE id=?", optionId)) {
				del.executeUpdate();
				for (int i = 0; i < values.length; i++) {
					try (PreparedStatement ins = DbTools.prepare(c, "INSERT INTO options (id, idx, value) VALUES (?,?,?)",
							optionId, i, values[i])) {
						ins.executeUpdate();
					}
				}
				c.commit();
			} finally {
				c.setAutoCommit(true);
			}
			return null;
		});
	}
}
