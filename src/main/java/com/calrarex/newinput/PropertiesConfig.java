package com.calrarex.newinput;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * A key=value ini file: read when opened, written back on each setProperty. A file that cannot be
 * read counts as empty, and a failed write keeps the value in memory only.
 */
public class PropertiesConfig {
	private final String path;
	private final Properties props = new Properties();

	public PropertiesConfig(Context context, String path) {
		this.path = path;
		File f = new File(path);
		if (f.isFile()) {
			try (InputStream in = new FileInputStream(f)) {
				props.load(in);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public String getProperty(String key) {
		return props.getProperty(key);
	}

	public void setProperty(String key, String value) {
		props.setProperty(key, value);
		File f = new File(path);
		if (f.getParentFile() != null) {
			f.getParentFile().mkdirs();
		}
		try (OutputStream out = new FileOutputStream(f)) {
			props.store(out, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
