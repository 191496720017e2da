/*
 * Extracts a zip file from disk into a directory, and refuses any entry whose canonical path lies
 * outside that directory.
 */
package com.teldatro.modpe.Utills;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipExtractor {

	/**
	 * Extracts every entry under targetDirectory. Any IOException is printed and stops extraction,
	 * leaving earlier files, and gives false; true means every entry was extracted.
	 */
	public static boolean unzip(File zipFile, File targetDirectory) {
		ZipFile zf = null;
		try {
			zf = new ZipFile(zipFile);
			// The trailing separator stops a sibling path from matching. Example: with a target of
			// /out, the entry ../out2/a resolves to /out2/a, which does not start with /out/, so
			// the entry is refused.
			String targetPath = targetDirectory.getCanonicalPath();
			if (!targetPath.endsWith(File.separator)) {
				targetPath = targetPath + File.separator;
			}
			for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements();) {
				ZipEntry ze = ((ZipEntry) entries.nextElement());
				File file = new File(targetDirectory, ze.getName());
				if (!file.getCanonicalPath().startsWith(targetPath)) {
					throw new IOException("Zip entry outside of target directory: " + ze.getName());
				}
				// Parent directories are made for every entry, so a file still lands when its
				// folders have no entries of their own.
				file.getParentFile().mkdirs();
				if (!ze.isDirectory()) {
					byte[] readBuffer = new byte[4096];
					int bytesIn = 0;
					try (BufferedInputStream is = new BufferedInputStream(zf.getInputStream(ze));
							FileOutputStream fos = new FileOutputStream(file);
							BufferedOutputStream bos = new BufferedOutputStream(fos, readBuffer.length)) {
						// Each call reads at most 1024 bytes into the 4096-byte buffer, whose
						// length also sets the output buffer size.
						while ((bytesIn = is.read(readBuffer, 0, 1024)) != -1) {
							bos.write(readBuffer, 0, bytesIn);
						}
						bos.flush();
					}
				}
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// The ZipFile is closed on every path, including after an exception, and any error
			// from closing is ignored.
			if (zf != null) {
				try {
					zf.close();
				} catch (IOException e) {

				}
			}
		}
	}
}
