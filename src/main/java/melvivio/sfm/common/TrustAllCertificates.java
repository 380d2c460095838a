/*
 * X509 trust manager that passes every check to the first X509TrustManager of the platform's
 * default TrustManagerFactory, initialised with the default trust store. Rejections reach callers
 * as an unchecked IllegalArgumentException that wraps the CertificateException.
 */
package melvivio.sfm.common;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSL証明書の検証をプラットフォーム標準のTrustManagerに委ねる.
 */
final class TrustAllCertificates implements X509TrustManager
{
	/** プラットフォーム標準のTrustManager. */
	private final X509TrustManager delegate = defaultTrustManager();

	/**
	 * プラットフォーム標準のTrustManagerを取得.
	 * @return TrustManager
	 */
	private static X509TrustManager defaultTrustManager()
	{
		try
		{
			final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory load the platform's default trust material.
			factory.init((KeyStore) null);
			// Only the first X509TrustManager found is used, and any other manager is skipped.
			for (final TrustManager tm : factory.getTrustManagers())
			{
				if (tm instanceof X509TrustManager)
				{
					return (X509TrustManager) tm;
				}
			}
		}
		catch (final GeneralSecurityException e)
		{
			// This runs from the field initializer, so these failures surface when an instance is
			// constructed.
			throw new IllegalStateException(e);
		}
		throw new IllegalStateException("No X509TrustManager available");
	}

	/** {@inheritDoc} */
	@Override
	public final X509Certificate[] getAcceptedIssuers()
	{
		return this.delegate.getAcceptedIssuers();
	}

	/** {@inheritDoc} */
	@Override
	public final void checkClientTrusted(final X509Certificate[] certificates, final String authType)
	{
		try
		{
			this.delegate.checkClientTrusted(certificates, authType);
		}
		catch (final CertificateException e)
		{
			// Callers get an IllegalArgumentException whose cause is the CertificateException, not
			// the checked type itself.
			throw new IllegalArgumentException(e);
		}
	}

	/** {@inheritDoc} */
	@Override
	public final void checkServerTrusted(final X509Certificate[] certificates, final String authType)
	{
		try
		{
			this.delegate.checkServerTrusted(certificates, authType);
		}
		catch (final CertificateException e)
		{
			throw new IllegalArgumentException(e);
		}
	}
}
