/*
 * Hostname check for HTTPS connections that hands each call to the platform's default
 * HostnameVerifier.
 */
package melvivio.sfm.common;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * ホスト名のVerifier(プラットフォーム標準に委譲).
 */
final class AllowAllHostnameVerifier implements HostnameVerifier
{
	/** プラットフォーム標準のVerifier. */
	private static final HostnameVerifier DEFAULT_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	/** {@inheritDoc} */
	@Override
	public final boolean verify(final String hostname, final SSLSession session)
	{
		// The default verifier is captured when this class loads, so one set later through
		// setDefaultHostnameVerifier is not used here.
		return DEFAULT_VERIFIER.verify(hostname, session);
	}
}
