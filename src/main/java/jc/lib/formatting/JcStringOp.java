package jc.lib.formatting;

/**
 * String Helper Functions
 */
public class JcStringOp {
	/**
	 * Used to cut out expressions from code
	 * @return the text between pBegin and pEnd, or null if either is missing
	 */
	public static String getBetween(String pSrc, String pBegin, String pEnd) {
		// Example: getBetween("f(x)+1", "(", ")") gives "x"; only the first occurrence of pBegin
		// is used.
		final int begin = pSrc.indexOf(pBegin);
		if (begin < 0) return null;
		final int end = pSrc.indexOf(pEnd, begin+pBegin.length());
		if (end < 0) return null;
		return pSrc.substring(begin+pBegin.length(), end);
	}

	/** works like String.join
	 * @param pSeparator
	 * @param strings
	 */
	public static String concat(String pSeparator, String[] strings) {
		// A single element comes back with no separator, and null or empty input gives an empty
		// string rather than null.
		if (strings==null || strings.length==0) return "";
		final StringBuilder sb = new StringBuilder("");
		int c;
		// The separator follows every element but the last, so {"a","b","c"} with "," gives
		// "a,b,c".
		for (c=0; c<strings.length-1; ++c)
			sb.append(strings[c]+pSeparator);
		sb.append(strings[strings.length-1]);
		return sb.toString();
	}

	/**
	 * upper case each first letter of a word
	 * @param pText
	 */
	public static String toCamelCase(String pText) {
		final StringBuffer b = new StringBuffer("");
		boolean lastSpace    = true;
		// Only a plain space starts a new word; tabs and line breaks do not. Every other letter is
		// lowercased, so "hELLO wORLD" gives "Hello World".
		for (final char c : pText.toCharArray()) {
			if (lastSpace) {
				b.append(Character.toTitleCase(c));
				lastSpace = false;
			} else
				b.append(Character.toLowerCase(c));
			if (c == ' ') lastSpace = true;
		}
		return b.toString();
	}

	/** replaces \r\n and \r with \n
	 * @param pText
	 */
	public static String unifiedLineBreaks(String pText) {
		final int R = 13, N = 10;
		// Works on bytes in the platform default charset, which new String below uses again.
		final byte[] in = pText.getBytes();
		final int len = in.length;
		// Neither replacement makes the text longer, so an output buffer of the input length is
		// enough.
		final byte[] out = new byte[len];

		// detect the line break style from the first line break
		boolean rFound=false, nFound=false;
		// The scan stops one byte after the first CR or LF, so only the first break decides the
		// style for the whole text; "\r\n" and "\n\r" both set both flags.
		int runTo = len;
		for (int c=0; c<runTo; ++c)
			switch (in[c]) {
			case R:
				if (rFound)break;
				rFound = true;
				runTo = Math.min(c+2, len);
				break;
			case N:
				if (nFound) break;
				nFound = true;
				runTo = Math.min(c+2, len);
				break;
			default:break;
			}
		int outLen = len;
		if (rFound && nFound) // \r\n found:
			outLen=replace1310(in, out);
		else
			if (rFound) // \r found:
				 outLen=replace13(in, out);
		return new String(out, 0, outLen);
	}

	private static int replace1310(byte[] pSrc, byte[] rDst) {
		final int R = 13;
		int writePos = 0;
		// Every CR is dropped, not only those before an LF, so "a\r\nb" becomes "a\nb"; the
		// returned count is the new length.
		for (int c=0; c<pSrc.length; ++c)
			switch (pSrc[c]) {
			case R:
				continue;
			default:
				rDst[writePos++] = pSrc[c];
				break;
			}
		return writePos;
	}

	private static int replace13(byte[] pSrc, byte[] rDst) {
		final int R = 13, N = 10;
		int writePos = 0;
		// Each CR becomes exactly one LF, so the length never changes.
		for (int c=0; c<pSrc.length; ++c)
			switch (pSrc[c]) {
			case R:
				rDst[writePos++] = N;
				break;
			default:
				rDst[writePos++] = pSrc[c];
				break;
			}
		return writePos;
	}

	/** @Deprecated
	 * @param pLine
	 * @return an array of Strings. the command must be split by ' '. Strings with ' ' must be quoted with '\"'
	 */
	@Deprecated
	public static String[] parseParamLine(String pLine) {
		if (pLine == null || pLine.length() == 0) return null;
		byte highcomma    = '\"';
		byte space        = ' ';
		byte invisibleSpace = (byte) -1;
		String highCommaString = "\"";

		System.out.println(highcomma);
		System.out.println(space);
		System.out.println(invisibleSpace);
		System.out.println(highCommaString);
		final char[] bytes = pLine.toCharArray();
		final int len      = bytes.length;
		boolean inString      = false;
		for (int c=0; c<len; ++c) {
			final char b = bytes[c];
			if (b == highcomma) inString = !inString;
			else if (b==space && inString) bytes[c]=(char) invisibleSpace;

		}
		final String tmp = new String(bytes);
		String[] sa      = tmp.split(" ");
		for (int c=0; c<sa.length; ++c) {
			String s = sa[c];
			s        = s.replace('\uffff', ' ');
			s        = s.replace(highCommaString, "");
			sa[c]    = s;
		}
		return sa;
	}





	/**
	 * @param pArgs
	 */
	public static void main(final String[] pArgs) {
		// Sizes range from a few bytes up to roughly 10^10, so every unit from bytes through GB is
		// printed.
		for (int c=0;c<30;++c) {
			final int size = (int)(Math.random() * Math.pow(10, Math.random()*10));
			System.out.println("Getting:\t" + size);
			System.out.println("Got:       \t" + toDigits(size, 3));
			System.out.println();
		}
	}

	/**
	 * formats a byte count with a unit suffix, cut to about pDigits digits
	 * @param pSize
	 * @param pDigits
	 */
	public static String toDigits(long pSize, int pDigits) {
		final long KB = 1024;
		final long MB = KB*KB;
		final long GB = MB*KB;
		final long TB = GB*KB;
		String suffix;
		float tmp;
		     if (pSize > TB)  { tmp = (float) pSize / TB; suffix = " TB";}
		else if (pSize > GB)  { tmp = (float) pSize / GB; suffix = " GB";}
		else if (pSize > MB)  { tmp = (float) pSize / MB; suffix = " MB";}
		else if (pSize > KB)  { tmp = (float) pSize / KB; suffix = " KB";}
		else { tmp = pSize;  suffix = " bytes"; }

		final String tmpStr = tmp + "";
		// pointIndex is the number of integer digits minus one. Below pDigits-1, one extra
		// character is kept for the decimal point. With 3 digits, 1536 gives "1.5 KB" and 123456
		// (120.5625 KB) gives "120 KB".
		final int pointIndex = (int) Math.log10(tmp);
		final int to;
		if (pointIndex < pDigits-1) to = pDigits+1;
		else                        to = Math.max(pDigits, pointIndex+1);
		final int end = Math.min(to, tmpStr.length());
		return tmpStr.substring(0, end) + suffix;
	}
}
