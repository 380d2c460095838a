/*
 * Converts text to Base64 and back through its UTF-8 bytes; decode throws IllegalArgumentException
 * when its input is not valid Base64.
 */
package melvivio.sfm.common;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Base64 over the UTF-8 bytes of a text. */
public class Base64Encoder
{
	public static String encode( String text )
	{
		return Base64.getEncoder().encodeToString( text.getBytes( StandardCharsets.UTF_8 ) );
	}

	public static String decode( String text )
	{
		return new String( Base64.getDecoder().decode( text ), StandardCharsets.UTF_8 );
	}
}
