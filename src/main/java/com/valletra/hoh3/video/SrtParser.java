package com.valletra.hoh3.video;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads SubRip (.srt) subtitles: blocks of a number, a "00:00:01,000 --> 00:00:02,500" timing
 * line and the text lines, separated by blank lines.
 */
public class SrtParser {

	private static final Pattern TIMING = Pattern.compile(
			"(\\d+):(\\d\\d):(\\d\\d)[,.](\\d{3})\\s*-->\\s*(\\d+):(\\d\\d):(\\d\\d)[,.](\\d{3})");

	public static class Line {
		/** Shown from and to, in milliseconds. */
		public final long from;
		public final long to;
		/** The lines of the block, joined with "\n". */
		public final String text;

		public Line(long from, long to, String text) {
			this.from = from;
			this.to = to;
			this.text = text;
		}
	}

	/**
	 * Blocks without a timing line are skipped. The stream is closed.
	 */
	public static List<Line> parse(InputStream inputStream) throws IOException {
		List<Line> lines = new ArrayList<Line>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
		try {
			Matcher timing = null;
			StringBuilder text = new StringBuilder();
			while (true) {
				String line = reader.readLine();
				if (line == null || line.trim().isEmpty()) {
					if (timing != null) {
						lines.add(new Line(millis(timing, 1), millis(timing, 5), text.toString()));
					}
					timing = null;
					text.setLength(0);
					if (line == null) {
						break;
					}
				} else if (timing == null) {
					// The block's number comes before its timing line.
					Matcher matcher = TIMING.matcher(line);
					if (matcher.find()) {
						timing = matcher;
					}
				} else {
					if (text.length() > 0) {
						text.append('\n');
					}
					text.append(line);
				}
			}
		} finally {
			reader.close();
		}
		return lines;
	}

	private static long millis(Matcher timing, int firstGroup) {
		return ((Long.parseLong(timing.group(firstGroup)) * 60
				+ Long.parseLong(timing.group(firstGroup + 1))) * 60
				+ Long.parseLong(timing.group(firstGroup + 2))) * 1000
				+ Long.parseLong(timing.group(firstGroup + 3));
	}
}
