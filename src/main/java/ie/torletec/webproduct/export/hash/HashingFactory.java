package ie.torletec.webproduct.export.hash;

import ie.galrirel.JData.WrappedException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.HexFormat;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Makes the hashes the web shop's requests carry: HMAC-SHA256 keyed by the shared secret.
 */
public class HashingFactory
{
	private SecretKeySpec key;

	public HashingFactory(String secret)
	{
		key = new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256");
	}

	/**
	 * The hash of text (UTF-8) as lower-case hex.
	 */
	public String createSHA256Hash(String text)
	{
		try
		{
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(key);
			return HexFormat.of().formatHex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		}
		catch (GeneralSecurityException e)
		{
			throw new WrappedException(e);
		}
	}
}
