package melvivio.sfm.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

/** Triple DES (DESede) over streams with a key built into the class. */
public class DES3
{
	// 24 bytes: the three DES keys
	private static final byte[] KEY = "sfm.history.conf.key.v01".getBytes( StandardCharsets.US_ASCII );

	/**
	 * Encrypts everything from in into out; both streams are closed on return.
	 * @param unused not used, the key is built in
	 */
	public static void encrypt( Object unused, InputStream in, OutputStream out ) throws GeneralSecurityException, IOException
	{
		run( Cipher.ENCRYPT_MODE, in, out );
	}

	/**
	 * Decrypts everything from in into out; both streams are closed on return.
	 * @param unused not used, the key is built in
	 */
	public static void decrypt( Object unused, InputStream in, OutputStream out ) throws GeneralSecurityException, IOException
	{
		run( Cipher.DECRYPT_MODE, in, out );
	}

	private static void run( int mode, InputStream in, OutputStream out ) throws GeneralSecurityException, IOException
	{
		Cipher cipher = Cipher.getInstance( "DESede/ECB/PKCS5Padding" );
		cipher.init( mode, new SecretKeySpec( KEY, "DESede" ) );

		// closing the cipher stream writes the final block and closes out
		OutputStream cout = new CipherOutputStream( out, cipher );
		try
		{
			byte[] buf = new byte[4096];
			int n;
			while( ( n = in.read( buf ) ) != -1 )
				cout.write( buf, 0, n );
		}
		finally
		{
			cout.close();
			in.close();
		}
	}
}
