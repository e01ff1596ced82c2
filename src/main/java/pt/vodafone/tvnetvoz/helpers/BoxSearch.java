/*
 * Finds TV boxes on the local network in one of two ways, chosen by searchType when run()
 * executes, usually on a worker thread. The companion path holds a Wi-Fi multicast lock and sends
 * one SSDP NOTIFY built by SSDPNotifyMsg to discoveryHost():discoveryPort(). It then collects
 * distinct CompanionBox replies into boxList until three seconds pass with no packet. The socket
 * path probes addresses formed by appending iPDeviceStart to the ip prefix and reports each box
 * that greets with a hello line. Both paths report through mBoxHandler with IP_FOUND_MESSAGE; only
 * the socket path ends with SEARCH_OVER, and cancelSearch() stops it between probes.
 */
package pt.vodafone.tvnetvoz.helpers;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import pt.vodafone.tvnetvoz.model.CompanionBox;
import pt.vodafone.tvnetvoz.service.BuildConfig;

public class BoxSearch implements Runnable
{
	public static final String TAG = "tv_box";
	public static final int IP_FOUND_MESSAGE = 1;
	/**
	 * Derived from IP_FOUND_MESSAGE so the two message codes differ: 1 and 2.
	 */
	public static final int SEARCH_OVER = IP_FOUND_MESSAGE + 1;
	public static final String IP_ADDRESS = "ip_address";

	public static final String MULTICAST_LOCK = "multicast.lock";

	public static final int COMPANION_API_SEARCH = 1;
	public static final int SOCKET_SEARCH = 0;

	public static final  int PORT = 1900;
	public static final String NEWLINE = "\r\n";
	public static final String SL_NOTIFY = "NOTIFY * HTTP/1.1";
	public static final String NTS_ALIVE = "NTS:ssdp:alive";
	public static final String NT_MEDIAROOM = "NT:urn:microsoft:mediaroom:remote:1";
	public static final String MEDIAROOM_DEVICE_ID = "x-mediaroom-device-id: *";

	/**
	 * Where the NOTIFY goes: the multicast group unless the system property
	 * tvnetvoz.box.discovery.host points at a box on this machine (e.g. 127.0.0.1).
	 */
	public static String discoveryHost()
	{
		return System.getProperty( "tvnetvoz.box.discovery.host", BuildConfig.BOX_SEARCH_DEFAULT_ADDRESS );
	}

	/**
	 * Port the NOTIFY goes to: PORT unless the system property tvnetvoz.box.discovery.port says
	 * otherwise.
	 */
	public static int discoveryPort()
	{
		// Integer.getInteger falls back to PORT both when the property is unset and when it does
		// not parse as an integer.
		return Integer.getInteger( "tvnetvoz.box.discovery.port", PORT );
	}
	
	public SSDPSocket sock;
	public ArrayList<CompanionBox> boxList;// current list of found boxes
	public Handler mBoxHandler;
	/**
	 * No constructor changes this, so a caller using the range constructors must set SOCKET_SEARCH
	 * for any addresses to be probed.
	 */
	public int searchType = COMPANION_API_SEARCH;
	/**
	 * The device number is concatenated as text, so this prefix must already end with the final
	 * dot.
	 */
	public String ip;
	public int iPDeviceStart;// start point of search
	public int iPDeviceEnd;// end point of search
	public boolean checkSingleIp;// check a single ip directly
	public boolean doSearch = true;// start new search or end search

	public WifiManager.MulticastLock multicastLock = null;
	public Context mContext;

	/**
	 * Range search covering iPDeviceStart up to but not including iPDeviceEnd.
	 */
	public BoxSearch( int iPDeviceStart, int iPDeviceEnd, String ip, Handler mBoxHandle )
	{
		this.iPDeviceStart = iPDeviceStart;
		this.iPDeviceEnd = iPDeviceEnd;
		this.ip = ip;
		this.mBoxHandler = mBoxHandle;
	}
	
	/**
	 * Single probe of ip plus iPDeviceStart; iPDeviceEnd stays 0.
	 */
	public BoxSearch( int iPDeviceStart, String ip, Handler mBoxHandle )
	{
		this.iPDeviceStart = iPDeviceStart;
		this.ip = ip;
		this.mBoxHandler = mBoxHandle;
		this.checkSingleIp = true;
	}
	
	/**
	 * The companion path needs the Context stored here to create the multicast lock.
	 */
	public BoxSearch(Handler mBoxHandle, Context context)
	{
		this.mBoxHandler = mBoxHandle;
		this.mContext = context;
	}

	private void initMulticastLock(Context ctx)
	{
		WifiManager wifi = (WifiManager) ctx.getApplicationContext().getSystemService( Context.WIFI_SERVICE );
		multicastLock = wifi.createMulticastLock( MULTICAST_LOCK );
		// With reference counting, each acquire needs a matching release before the lock is
		// actually freed.
		multicastLock.setReferenceCounted( true );
	}

	/**
	 * Releases and then drops the lock, so the second call after a normal finish (once in the try,
	 * once in finally) does nothing; the next search creates a fresh lock.
	 */
	private void releaseMulticastLock()
	{
		if (this.multicastLock != null && this.multicastLock.isHeld())
		{
			try
			{
				this.multicastLock.release();
			}
			catch (Throwable th)
			{
				if (th.getMessage() != null)
				{
				}
			}
			this.multicastLock = null;
		}
	}

	public void run()
	{
		if (searchType == COMPANION_API_SEARCH)
		{
			sendMSearchMessage();
		}
		else if (searchType == SOCKET_SEARCH)
		{
			if (ip == null)
			{
				return;
			}

			if (checkSingleIp)// if single ip to check
			{
				// A cancelled single-address search returns without sending SEARCH_OVER.
				if (!doSearch)
				{
					return;
				}
				checkBox( ip + iPDeviceStart );
				String searchMessage = "Search IP: [" + ip + iPDeviceStart + "]";
			}
			else
			{
				// With start 2 and end 5 this probes 2, 3 and 4; iPDeviceStart is advanced in
				// place, so afterwards it equals end unless cancelled, and rerunning the same
				// object probes nothing.
				while (iPDeviceStart < iPDeviceEnd)
				{

					if (doSearch)
					{
						checkBox( ip + iPDeviceStart );
					}
					else
					{
						break;
					}

					iPDeviceStart++;
				}
			}

			mBoxHandler.obtainMessage( SEARCH_OVER ).sendToTarget();

			String overMessage = "Search over!! start: " + iPDeviceStart + " end: " + iPDeviceEnd;
		}
	}

	private void sendMSearchMessage()
	{
		SSDPNotifyMsg msg = new SSDPNotifyMsg( MEDIAROOM_DEVICE_ID );

		this.boxList = new ArrayList<CompanionBox>();
		DatagramPacket incomingPacket = null;
		MulticastSocket incomingMulticastSocket = null;
		String msgToSend = null;

		try
		{
			if (this.multicastLock == null)
			{
				this.initMulticastLock( mContext );
			}

			this.multicastLock.acquire();

			InetAddress group = InetAddress.getByName( discoveryHost() );
			// A unicast target (a box on this machine) answers the sender, so any local port will do.
			incomingMulticastSocket = new MulticastSocket( group.isMulticastAddress() ? PORT : 0 );
			// Only a group address can be joined; a unicast host is addressed directly.
			if (group.isMulticastAddress()) incomingMulticastSocket.joinGroup( group );
			// Passing true asks to disable loopback, so this device's own NOTIFY is not read back
			// as a reply.
			incomingMulticastSocket.setLoopbackMode( true );
			// The 3000 ms timeout ends the reply loop: the search stops once 3 seconds pass with
			// no packet, so a steady stream of replies keeps it running.
			incomingMulticastSocket.setSoTimeout( 3000 );
			incomingMulticastSocket.setReceiveBufferSize( 1025984 );

			msgToSend = msg.toString();
			DatagramPacket packet = new DatagramPacket( msgToSend.getBytes(), msgToSend.length(), group, discoveryPort() );
			incomingMulticastSocket.send( packet );

			while (true)
			{
				// Datagram content beyond 300 bytes is dropped.
				byte[] buf = new byte[ 300 ];
				incomingPacket = new DatagramPacket( buf, buf.length );

				try
				{
					incomingMulticastSocket.receive( incomingPacket );
				}
				catch (SocketTimeoutException e)
				{
					break;
				}

				CompanionBox reply = new CompanionBox( incomingPacket );

				// Replies that yield no device name are ignored; duplicates are found with
				// CompanionBox.equals.
				if (reply.getDeviceName() != null && BoxSearch.boxNotInList( boxList, reply ))
				{
					boxList.add( reply );
					mBoxHandler.handleMessage( mBoxHandler.obtainMessage( IP_FOUND_MESSAGE ) );
				}
			}

			if (group.isMulticastAddress()) incomingMulticastSocket.leaveGroup( group );
			incomingMulticastSocket.close();
			this.releaseMulticastLock();
		}
		catch (final IOException th)
		{
			if (th.getMessage() != null)
			{
			}
		}
		finally
		{
			if (incomingMulticastSocket != null)
			{
				incomingMulticastSocket.close();
			}
			this.releaseMulticastLock();
		}
	}

	/**
	 * Construction throws if discoveryHost() is not a multicast address, since joinGroup needs
	 * one.
	 */
	public class SSDPSocket
	{

		public MulticastSocket mSSDPSocket;
		public InetAddress broadcastAddress;

		public SSDPSocket() throws IOException
		{
			this.mSSDPSocket = new MulticastSocket( PORT );
			this.broadcastAddress = InetAddress.getByName( discoveryHost() );
			this.mSSDPSocket.joinGroup( broadcastAddress );
		}

		public void send(String msg) throws IOException
		{
			DatagramPacket discoveryPacket = new DatagramPacket( msg.getBytes(), msg.length(), this.broadcastAddress, discoveryPort() );
			this.mSSDPSocket.send( discoveryPacket );
		}

		public DatagramPacket receive() throws IOException
		{
			byte[] buf = new byte[ 1024 ];
			DatagramPacket incomingPacket = new DatagramPacket( buf, buf.length );
			this.mSSDPSocket.receive( incomingPacket );
			return incomingPacket;
		}

		public void close()
		{
			if (this.mSSDPSocket != null)
			{
				this.mSSDPSocket.close();
			}
		}
	}

	/**
	 * Each header line ends in CRLF and an empty line ends the message, as HTTP-style SSDP framing
	 * requires; the host header stays fixed regardless of discoveryHost().
	 */
	public class SSDPNotifyMsg
	{

		public String mst;
		public String host;

		public SSDPNotifyMsg(String mst)
		{
			host = "host:" + "239.255.255.250" + ":" + PORT;
			this.mst = mst;
		}

		public String toString()
		{
			StringBuilder buf = new StringBuilder();
			buf.append( SL_NOTIFY ).append( NEWLINE );
			buf.append( host ).append( NEWLINE );
			buf.append( NTS_ALIVE ).append( NEWLINE );
			buf.append( NT_MEDIAROOM ).append( NEWLINE );
			buf.append( mst ).append( NEWLINE ).append( NEWLINE );
			return buf.toString();
		}
	}

	
    /**
     * Stops a new search.
     */
    public void cancelSearch()
    {
        this.doSearch = false;
    }
    
    /**
     * Gets whether search was canceled.
     */
    public boolean isCanceled()
    {
    	return !this.doSearch;
    }
    
	private void checkBox(String ip)
	{
		try (Socket sock = new Socket())
		{
			InetSocketAddress sockaddr = new InetSocketAddress( ip, BoxConnector.port() );
			// A 600 ms connect timeout per address means a range of 250 silent addresses takes
			// about 150 seconds.
			sock.connect( sockaddr, 600 );

			if (sock.isConnected())
			{
				InputStream in = sock.getInputStream();
				byte[] byteBuf = new byte[ 1024 ];
				int bytesRead = 0;

				// Only the first read is examined, because the method returns after it whatever it
				// holds, so a greeting split across two reads does not match.
				while ( (bytesRead = in.read( byteBuf )) != -1)
				{
					String inMessage = new String( byteBuf, 0, bytesRead );

					// The match is exact and includes the trailing newline.
					if (inMessage.equals( "hello\n" ))
					{
						String foundMessage = "Vodafone BOX: [" + ip + "]";
						Message mess = mBoxHandler.obtainMessage( IP_FOUND_MESSAGE );
						Bundle b = new Bundle();
						b.putString( IP_ADDRESS, ip );
						mess.setData( b );
						mess.sendToTarget();
					}
					
					sock.close();
					return;
				}
				
				sock.close();
				return;
			}
			
			sock.close();
		}
		catch (IOException th)
		{
			if (th.getMessage() != null)
			{
			}
		}
	}
	
	/**
	 * A linear scan using CompanionBox.equals; an empty list gives true.
	 */
	public static boolean boxNotInList(List<CompanionBox> boxList, CompanionBox box)
	{
		for (CompanionBox box2 : boxList)
		{
			if (box.equals( box2 ))
			{
				return false;
			}
		}
		return true;
	}

	
	public List<CompanionBox> getBoxList()
	{
		// Returns a copy, so callers cannot change the list the search fills; before the first
		// companion search boxList is null and this constructor throws NullPointerException.
		return new ArrayList<CompanionBox>(this.boxList);
	}
}
