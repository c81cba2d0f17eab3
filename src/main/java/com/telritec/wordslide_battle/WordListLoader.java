/*
 * Reads a UTF-8 file into a set of its distinct lines. Duplicates collapse and order is lost. If
 * an I/O error occurs, it is logged and the lines read so far are returned.
 */
package com.telritec.wordslide_battle;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

public class WordListLoader {

	public final static String TAG = WordListLoader.class.getSimpleName();

	Set<String> readLines(FileHandle file) {
		Set<String> lines = new HashSet<String>();
		try {
			BufferedReader reader = file.reader(8192, "UTF-8");
			String text = "";
			while ((text = reader.readLine()) != null) {
				lines.add(text);
			}
			reader.close();
		} catch (IOException e) {
			Gdx.app.log(TAG, e.getMessage());
		}
		return lines;
	}
}
