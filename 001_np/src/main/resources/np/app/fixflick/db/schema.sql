-- Database of the program, created on first use (DbTools). Statements end with ";" at a line end.
CREATE TABLE presets (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, grp TEXT, xmlchoice TEXT, xmljob TEXT);
CREATE TABLE jobs (path TEXT PRIMARY KEY, size INTEGER, type TEXT, thumbnail BLOB, saved INTEGER, xml TEXT);
CREATE TABLE options (id INTEGER NOT NULL, idx INTEGER NOT NULL, value TEXT, PRIMARY KEY (id, idx));
CREATE TABLE images (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, name TEXT, file TEXT);
INSERT INTO presets (name, grp, xmlchoice, xmljob) VALUES ('Clear', 'LPL', '<choice><colors/><sharpen/></choice>',
 '<job><colors enabled="true"/><sharpen enabled="true"/></job>');
INSERT INTO presets (name, grp, xmlchoice, xmljob) VALUES ('Steady', 'LPL', '<choice><shake/><flicker/></choice>',
 '<job><shake enabled="true"/><flicker enabled="true"/></job>');
INSERT INTO presets (name, grp, xmlchoice, xmljob) VALUES ('Night', 'LPL', '<choice><noise/><colors/></choice>',
 '<job><noise enabled="true"/><colors enabled="true"/></job>');
INSERT INTO presets (name, grp, xmlchoice, xmljob) VALUES ('Old film', 'LPL', '<choice><effect/><noise/></choice>',
 '<job><effect enabled="true" name="sepia" opacity="0.8"/><noise enabled="true"/></job>');
