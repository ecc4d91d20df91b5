/*
 * Checks the string helpers by example, and that main prints thirty "Got:" results.
 */
package jc.lib.formatting;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Assert;
import org.junit.Test;

public class JcStringOpTest {

	@SuppressWarnings("deprecation")
	@Test
	public void stringOperations() {
		Assert.assertEquals("x", JcStringOp.getBetween("f(x)+1", "(", ")"));
		// The text is taken after the first "--" and ends at the next "-"; when the closing mark
		// is missing, the result is null.
		Assert.assertEquals("a", JcStringOp.getBetween("--a-", "--", "-"));
		Assert.assertNull(JcStringOp.getBetween("f(x", "(", ")"));

		Assert.assertEquals("a,b,c", JcStringOp.concat(",", new String[] { "a", "b", "c" }));
		Assert.assertEquals("", JcStringOp.concat(",", null));

		Assert.assertEquals("Hello World", JcStringOp.toCamelCase("hELLO wORLD"));

		Assert.assertEquals("a\nb\nc", JcStringOp.unifiedLineBreaks("a\r\nb\r\nc"));
		Assert.assertEquals("a\nb\nc", JcStringOp.unifiedLineBreaks("a\rb\rc"));

		Assert.assertArrayEquals(new String[] { "run", "my file", "-x" }, JcStringOp.parseParamLine("run \"my file\" -x"));

		// Units step by 1024: 1000 stays in bytes, 1536/1024 gives 1.5 KB, and 123456/1024 ≈ 120.6
		// is shown as 120 KB.
		Assert.assertEquals("512 bytes", JcStringOp.toDigits(512, 3));
		Assert.assertEquals("1000 bytes", JcStringOp.toDigits(1000, 3));
		Assert.assertEquals("1.5 KB", JcStringOp.toDigits(1536, 3));
		Assert.assertEquals("120 KB", JcStringOp.toDigits(123456, 3));
		Assert.assertEquals("2.0 GB", JcStringOp.toDigits(2L * 1024 * 1024 * 1024, 3));
	}

	@Test
	public void mainPrintsSampleSizes() {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final PrintStream oldOut = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			JcStringOp.main(new String[0]);
		} finally {
			System.setOut(oldOut);
		}
		// A limit of -1 keeps trailing empty pieces, so the piece count minus one equals the
		// number of "Got:" occurrences.
		Assert.assertEquals(30, out.toString().split("Got:", -1).length - 1);
	}

}
