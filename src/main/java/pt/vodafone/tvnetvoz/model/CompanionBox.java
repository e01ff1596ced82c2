/*
 * Represents a box found in a discovery datagram and sends remote commands to it. The packet
 * constructor pulls location, usn and deviceName from the reply. autoPairingRequest hands a
 * generated companion id and key to the service, and executeCommand encodes "op=" commands with
 * that same id and key, signs them with the box IP and a running sequence, and posts them. The id,
 * key, IP arrays and codec are built on first use and cached in fields, so both calls share the
 * same values.
 */
package pt.vodafone.tvnetvoz.model;

import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;

import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.UUID;

import pt.vodafone.tvnetvoz.helpers.CompanionShared;
import pt.vodafone.tvnetvoz.service.ITvNetVozService;

public class CompanionBox {

	public String deviceName;
	public String location;
	public String usn;
	
	public String companionKey;
	public String companionId;
	
	public int[] boxIp;
	public int[] companionKeyIA;
	public int[] companionIdIA;
	
	public CompanionShared.TransactionCodec codec;
	
	public static final int OVERHEAD_SIZE	= 12;
	public static final int ORIG_LENGTH_SIZE = 4;
	public static final int HASH_SIZE = 8;

	public static final int[] EMPTY_ARRAY = new int[0];
	public int sequence = 100;
	public static final String MR_CLIENT_PATTERN = "microsoft:mediaroom:client:1";
	
	public String getDeviceName() {
		return deviceName;
	}
	
	public String getUsn() {
		return usn;
	}
	
	public String getLocation() {
		return location;
	}
	
	public CompanionBox(String deviceName, String location, String usn) {
		this.deviceName = deviceName;
		this.location = location;
		this.usn = usn;
	}
	
	
	/**
	 * Fills fields only when the text contains MR_CLIENT_PATTERN. The reply is split on CRLF, and
	 * entries 4, 5 and 6 of that array give location, usn and deviceName.
	 */
	public CompanionBox(DatagramPacket packet) {
		String box = new String(packet.getData(), packet.getOffset(), packet.getLength());
		
		if(box.contains(MR_CLIENT_PATTERN)) {
			String[] attributes = box.split("\r\n");
			
			try {
				location = (attributes[4].split(":"))[1] + ":" + (attributes[4].split(":"))[2];
				usn = (attributes[5].split(":"))[1];
				deviceName = (attributes[6].split(":"))[1];
				deviceName = URLDecoder.decode(deviceName, "UTF-8");
			} catch(IndexOutOfBoundsException e) {
				if (e.getMessage() != null) {
					String errorMessage = e.getMessage();
				}
				
			} catch (UnsupportedEncodingException e) {
				if (e.getMessage() != null) {
					String errorMessage = e.getMessage();
				}
			}
		}
	}

	/**
	 * Uses deviceName and location, the same two fields equals compares, so equal boxes hash
	 * alike; a null field counts as 0.
	 */
	public int hashCode() {
		int result = (deviceName != null) ? deviceName.hashCode() : 0;
		return 31 * result + ((location != null) ? location.hashCode() : 0);
	}
	
	public boolean equals(Object obj) {
		boolean result = false;
		
		if(obj instanceof CompanionBox) {
			if(deviceName.equals(((CompanionBox)obj).getDeviceName())
					&& location.equals(((CompanionBox)obj).getLocation())) {
				result = true;
			}
		}
		
		return result;
	}

	private int[] getBoxIp()
	{
		int[]		ipBytes;
		String[]	boxIp;
		int			adx;
		String[]	bytes;
		int			byteValue;
	
		boxIp = location.split(":");
		// The dots are swapped for semicolons before splitting because split takes a regular
		// expression, in which a bare dot matches every character.
		bytes = boxIp[0].replace(".", ";").split(";");
	
		ipBytes = new int[4];
	
		if (bytes.length != 4) {
			return (int[])EMPTY_ARRAY.clone();
		}
	
		for (adx = 0; adx < bytes.length; adx++) {
			try {
				byteValue = Integer.parseInt(bytes[adx]);
				ipBytes[adx] = byteValue;
			} catch (NumberFormatException e) {
				if (e.getMessage() != null) {
					String errorMessage = e.getMessage();
				}
				
				return (int[])EMPTY_ARRAY.clone();
			}
		}
	
		return ipBytes;
	}
	
	/**
	 * Returns the current value and then advances it, so successive calls give 100, 200, 300.
	 */
	private int getSequence()
	{
		//
		// Return the current sequence number
		// then increment it
		//

		sequence = sequence + 100;
		return sequence - 100;
	}
	
	/**
	 * Turns the 16-character hex companionKey into 8 byte values, two characters per byte. It
	 * generates the key first if none is set, and throws IllegalArgumentException on a non-hex
	 * character.
	 */
	private int[] getCompanionKey()
	{
		int[]	companionKey;
		int		adx;
		int		companionKeyNibbleValue;
		int		companionKeyNibbleValue1;
		int		companionKeyBytesValue;

		companionKey = new int[8];
	
		if (this.companionKey == null) {
			this.generateCompanionKey();
		}
		
		for (adx = 0; adx < 8; adx++) {
			companionKeyNibbleValue = this.hexToNibble(this.companionKey.charAt(adx * 2));
			companionKeyNibbleValue1 = this.hexToNibble(this.companionKey.charAt((adx * 2) + 1));
	
			if ((companionKeyNibbleValue < 0) || (companionKeyNibbleValue1 < 0)) {
				throw (new IllegalArgumentException("invalid hex string (" + this.companionKey + ")"));
			}
	
			// The byte cast wraps values above 127 to negatives, and the mask brings them back
			// into 0..255; "ff" becomes -1 and then 255.
			companionKeyBytesValue = (byte) ((companionKeyNibbleValue << 4) | companionKeyNibbleValue1);
			companionKeyBytesValue = companionKeyBytesValue & 0xff;
			companionKey[adx] = companionKeyBytesValue;
		}
	
		return companionKey;
	}
	
	/**
	 * Writes the companion UUID as 16 big-endian bytes, then reverses the first 4-byte group and
	 * each of the next two 2-byte groups, leaving the last 8 bytes in place. So b0 b1 b2 b3 land
	 * at indices 3, 2, 1, 0, and b4 b5 land at 5, 4.
	 */
	private int[] getCompanionId()
	{
		int[]	companionId;
		int		adx;
		int		companionIdBytesValue;
	
		companionId = new int[16];

		if (this.companionId == null) {
			this.generateCompanionId();
		}
		
		byte[] bytes = new byte[16];
		ByteBuffer bb = ByteBuffer.wrap(bytes);
	
		UUID tmp = UUID.fromString(this.companionId);
		bb.putLong(tmp.getMostSignificantBits());
		bb.putLong(tmp.getLeastSignificantBits());
	
		for (adx = 0; adx < 16; adx++) {
			companionIdBytesValue = bb.array()[adx] & 0xff;
			switch (adx) {
			case 0:
				companionId[3] = companionIdBytesValue;
				break;
	
			case 1:
				companionId[2] = companionIdBytesValue;
				break;
	
			case 2:
				companionId[1] = companionIdBytesValue;
				break;
	
			case 3:
				companionId[0] = companionIdBytesValue;
				break;
	
			case 4:
				companionId[5] = companionIdBytesValue;
				break;
	
			case 5:
				companionId[4] = companionIdBytesValue;
				break;
	
			case 6:
				companionId[7] = companionIdBytesValue;
				break;
	
			case 7:
				companionId[6] = companionIdBytesValue;
				break;
	
			default:
				companionId[adx] = companionIdBytesValue;
				break;
			}
		}
	
		return companionId;
	}
	
	private String generateCompanionId() 
	{
		if(companionId == null) {
			companionId = UUID.randomUUID().toString();
		}
		
		return companionId;
	}
	
	/**
	 * Builds 16 decimal digits from SecureRandom once and keeps them. Decimal digits are valid hex
	 * characters, so getCompanionKey can parse the result.
	 */
	private String generateCompanionKey() 
	{
		int rand, adx;
		
		if(companionKey == null)
		{
			SecureRandom generatorRandom = new SecureRandom();
			
			StringBuilder sb = new StringBuilder();
			for ( adx = 0; adx < 16; adx++ )
			{
				rand = generatorRandom.nextInt( 9 );
				sb.append(Integer.toString( rand ));
			}
			companionKey = sb.toString();
		}

		return companionKey;
	}
	
	/**
	 * Reuses the cached id and key if they are present, so the values sent here are the ones
	 * executeCommand later encodes and signs with.
	 */
	public MainModelJson autoPairingRequest(ITvNetVozService service, String serverAddress, Bundle bundle) 
			throws RemoteException {
		MainModelJson response;
		String deviceModel = Build.MODEL;
		String id = generateCompanionId();
		String key = generateCompanionKey();
	
		response = service.companionConnectToBox(bundle, serverAddress, id, key, deviceModel, getUsn());
		
		return response; 
	}
	
	/**
	 * Returns true only when the service answers with a code equal to "OK", ignoring case; a null
	 * response or null code gives false.
	 */
	public boolean executeCommand(String media_player, ITvNetVozService service) throws RemoteException {
		boolean result = false;
		
		String command = "op=" + media_player;
		int[] coded_body;
		
		if(boxIp == null) {
			boxIp = getBoxIp();
		}
		
		if(companionKeyIA == null) {
			companionKeyIA = getCompanionKey();
		}
		
		if(companionIdIA == null) {
			companionIdIA = getCompanionId();
		}
		
		if(codec == null) {
			CompanionShared companionShared = new CompanionShared();
			codec = companionShared.new TransactionCodec(companionIdIA, companionKeyIA);
		}
		
		coded_body = codec.encode(command);
		
		// getSequence advances the counter on every call here, whether or not the post succeeds.
		String signature = CompanionShared.generateSignature(companionKeyIA, companionIdIA, boxIp, getSequence(), coded_body.length);
		String request_content = CompanionShared.convertIntArrayToString(coded_body);
		
		BaseResponse response = service.companionExecutePost(getLocation(),signature,generateCompanionId(), request_content);
		if(response != null && response.getCode() != null) {
			if("OK".equalsIgnoreCase(response.getCode())) {
				result = true;
			}
		}
	
		return result;
	}
	
	
	/**
	 * Maps a hex character in either case to 0..15, so 'c' and 'C' both give 12. It returns -1 for
	 * any other character, so callers can reject the string.
	 */
	private int hexToNibble(char ch)
	{
		int nibbleValue;
		
	
		if ((ch >= '0') && (ch <= '9')) {
			nibbleValue = ch - '0';
		} else if ((ch >= 'a') && (ch <= 'f')) {
			nibbleValue = (ch + 10) - 'a';
		} else if ((ch >= 'A') && (ch <= 'F')) {
			nibbleValue = (ch + 10) - 'A';
		} else {
			nibbleValue = -1;
		}
	
		return nibbleValue;
	}
}
