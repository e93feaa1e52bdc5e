/*
 * Runs one XMPP client session on Android through Smack. It logs in on a background thread, keeps
 * the roster, and passes incoming chat messages and unsubscribe presences to registered listeners.
 * setLogin calls _connect and then _login; _login attaches the packet, roster and connection
 * listeners to the shared _connection before it authenticates and announces availability, and
 * setLogout drops that connection. Chat bodies that carry a fixed prefix are parsed into
 * JsonPacket. A "reply" is acknowledged through sendMessage before every message listener sees it,
 * while an "ack" goes straight to the listeners. Roster and error-close events are posted to
 * _mainHandler, but state changes call the state listener on whichever thread changes the state.
 */
package com.veldanex.nemoahn.control;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.veldanex.nemoahn.util.SSLContextProvider;
import com.veldanex.nemoahn.xmpp.JsonPacket;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import javax.net.ssl.SSLContext;

import org.apache.harmony.javax.security.sasl.SaslException;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackAndroid;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.SmackException.NoResponseException;
import org.jivesoftware.smack.SmackException.NotConnectedException;
import org.jivesoftware.smack.SmackException.NotLoggedInException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.util.StringUtils;

public class XMPPController {

	/**
	 * Lifecycle values kept in _state and pushed to the state listener through setState; setState
	 * is only called with DISCONNECTED, CONNECTING or CONNECTED.
	 */
	public enum XMPPState {
		STAT_DISCONNECTED, 
		STAT_DISCONNECTING, 
		STAT_CONNECTING, 
		STAT_CONNECTED
	}

	final static String	TAG = XMPPController.class.getName();

	private static XMPPController _instance = null;	
	/**
	 * The single connection used by the roster, login and send methods; it is null before the
	 * first login and again after setLogout.
	 */
	XMPPConnection _connection = null;

    private OnStateChangeListener 		_stateChangeListener		= null;
    /**
     * The only listener slot that holds several entries; add, remove and dispatch all lock on
     * XMPPController.class around it.
     */
    private final ArrayList<OnMessageListener> 	_messageListener	= new ArrayList<OnMessageListener>();
    private OnBuddyListChangeListener 	_buddyListChangeListener 	= null;
    private OnUnsubscribedListener 		_unsubscribedListener 		= null;
    private OnSessionChangeListener 	_sessionChangeListener 		= null;
	
	/**
	 * Current lifecycle state, written only through setState so the listener hears every change.
	 */
	private XMPPState	_state = XMPPState.STAT_DISCONNECTED;
	 
	/**
	 * The no-argument Handler binds to the Looper of the thread that first builds the singleton,
	 * so every post made through it runs on that thread.
	 */
	private Handler _mainHandler = new Handler();
	/******************************************************************
	 * Event Listener for XMPP 
	 ******************************************************************/
	
	public static interface OnSessionChangeListener {
		void onSessionDisconnected(Exception xmppEx);
	}
	
	public static interface OnStateChangeListener {
		void onConnectionChanged(XMPPState newState);
		void onPresenceChanged(Presence presence);
	}

    public static interface OnMessageListener {
    	void onMessage(String user, JsonPacket packet);
    }
    
    public static interface OnBuddyListChangeListener {
    	void onBuddyListChanged();
    }

    public static interface OnUnsubscribedListener {
    	void onUnsubscribed(String from);
    }
    
    /******************************************************************
     *  Singleton instance
     ******************************************************************/
    
    
	public static XMPPController getInstance() {
		// The first call creates the controller and later calls return the same object, so the
		// connection and listeners outlive any one caller.
		if(_instance == null) {
			synchronized (XMPPController.class) {
				_instance = new XMPPController();
			}
		}
		return _instance;
	}	
	
	
    /******************************************************************
     *  Constructor
     ******************************************************************/
    
    private XMPPController() {
	}
    
    public void Open(Context context){
		// Initialises Smack's Android support with the given context, which belongs before the
		// first login.
		SmackAndroid.init(context);    	
    }
    
	/******************************************************************
	 * XMPP Listener 리스테닝 
	 ******************************************************************/
    
	public void setStateChangeListener(OnStateChangeListener listener){
    	this._stateChangeListener = listener;
	}
    
    public void addMessageListener(OnMessageListener listener) {
    	synchronized (XMPPController.class) {
    		// Duplicates are found by identity, so adding the same object twice keeps one entry
    		// and logs a warning; a distinct but equal object is still added.
    		for(OnMessageListener l : _messageListener){
    			if(l == listener){
    				Log.w(TAG, "Already added listener....");
    				return;
    			}
    		}
        	this._messageListener.add(listener);			
		}
    	Log.i(TAG, "XMPP listener count :" + this._messageListener.size());
    }
    
    public void removeMessageListener(OnMessageListener listener) {
    	synchronized (XMPPController.class) {        	
        	this._messageListener.remove(listener);			
		}
    	Log.i(TAG, "XMPP listener count :" + this._messageListener.size());    	
    }
    
    /**
     * Despite the add/remove naming only one buddy-list listener is kept, and a second add
     * replaces the first.
     */
    public void addBuddyListChangeListener(OnBuddyListChangeListener listener){
    	this._buddyListChangeListener = listener;
    }
    
    public void removeBuddyListChangeListener(){
    	this._buddyListChangeListener = null;
    }

	public void setOnUnsubscribedListener(OnUnsubscribedListener listener){
    	this._unsubscribedListener = listener;
	}
    
    public void removeOnUnsubscribedListener(){
    	this._unsubscribedListener = null;
    }
    

	public void setOnSessionChangeListener(OnSessionChangeListener listener){
    	this._sessionChangeListener = listener;
	}
    
    public void removeOnSessionChangeListener(){
    	this._sessionChangeListener = null;
    }
    
	/******************************************************************
	 * 접속 상태 
	 ******************************************************************/
    public XMPPState getState() {
        return _state;
    }
    
    /**
     * The listener runs synchronously on the caller's thread; during setLogin every state after
     * CONNECTING is reported from the worker thread, except the rejected-account path.
     */
    private void setState(XMPPState state){
    	
    	_state = state;
    	if(this._stateChangeListener != null){
    		this._stateChangeListener.onConnectionChanged(state);
    	}
    }
    
    
    /******************************************************************
     * Buddy List 관련 함수
     ******************************************************************/
    private Runnable _buddyListChangeRunnable = new Runnable() {
		@Override
		public void run() {
			// The field is read when the post runs, so a listener removed in the meantime is not
			// called.
			if(_buddyListChangeListener != null){
				_buddyListChangeListener.onBuddyListChanged();
			}					
		}
	};
    /**
     * Every roster change and every buddy presence change is turned into the same
     * buddy-list-changed callback on the handler's thread, with no detail of which entries
     * changed.
     */
    private RosterListener 	_rosterListener = new RosterListener() {

		@Override
		public void presenceChanged(Presence presence) {
			_mainHandler.post(_buddyListChangeRunnable);
		}

		@Override
		public void entriesUpdated(Collection<String> addresses) {
			_mainHandler.post(_buddyListChangeRunnable);
		}

		@Override
		public void entriesDeleted(Collection<String> addresses) {
			_mainHandler.post(_buddyListChangeRunnable);
		}

		@Override
		public void entriesAdded(Collection<String> addresses) {
			_mainHandler.post(_buddyListChangeRunnable);
		}        
    };
       
	
    public ArrayList<RosterEntry> getBuddys(){

		ArrayList<RosterEntry> 	buddys = new ArrayList<RosterEntry>();
		
		// Returns null rather than an empty list when there is no authenticated connection or no
		// entries collection; an empty roster yields an empty list.
		if(_connection ==null || _connection.isAuthenticated() == false)
			return null;
		
		Collection<RosterEntry> rosterEntry = _connection.getRoster().getEntries();
		
		if ( rosterEntry == null )
			return null;
		
		// The entries are copied into a new list, so the caller's list is separate from the
		// roster's collection.
		for(RosterEntry entry: rosterEntry)
		{
			buddys.add(entry);			
		}
		return buddys;
	}


    public boolean isUserAvailable(String userAddress){
		// False when there is no connection; otherwise availability comes from the roster's
		// presence for that address.
		return _connection != null && _connection.getRoster().getPresence(userAddress).isAvailable();
    }

    public boolean isUserSubscrived(String userAddress){
    	RosterEntry re = _connection == null ? null : _connection.getRoster().getEntry(userAddress);
    	
    	// True only for a mutual subscription (item type both). A missing connection or entry
    	// leaves re null and the exception is caught to return false, and types such as to or from
    	// also give false.
    	try{	    	
    		if(re.getType() == RosterPacket.ItemType.both){
    			return true;
    		}
    	}catch(Exception ex){
    		return false;
    	}    	
    	return false;
    }	

    public void addBuddy(String userAddress, String userName, String[] groups) { 
    	if(_connection == null) return;
		try {
			// Failures are only printed, so the caller cannot tell whether the entry was created.
			_connection.getRoster().createEntry(userAddress, userName, groups);
		} catch (XMPPException e) {
			e.printStackTrace();
		} catch (NotLoggedInException e) {
			e.printStackTrace();
		} catch (NotConnectedException e) {
			e.printStackTrace();
		} catch (NoResponseException e) {
			e.printStackTrace();
		}				
    }
    
    
    public void setName(String userAddress, String userName){
    	if(_connection == null) return;
    	// Looks up the roster entry by the exact address and renames it.
    	RosterEntry re = _connection.getRoster().getEntry(userAddress);
    	try {
			re.setName(userName);
		} catch (NotConnectedException e) {
			e.printStackTrace();
		}
    }

    public void removeBuddy(String userAddress) { 
    	
    	Log.d(TAG,"doRemoveBuddy(" + userAddress + ")");
    	if(_connection == null) return;
    	Roster _roster =  _connection.getRoster();
    	// Addresses are compared case-insensitively, and the break after the first match means at
    	// most one entry is removed per call.
    	for(RosterEntry re :  _connection.getRoster().getEntries())
		{
			
			if(!re.getUser().equalsIgnoreCase(userAddress)){
				continue;
			}
			
			try {
				_roster.removeEntry(re);
			} catch (XMPPException e) {
				e.printStackTrace();
			} catch (NotLoggedInException e) {
				e.printStackTrace();
			} catch (NotConnectedException e) {
				e.printStackTrace();
			} catch (NoResponseException e) {
				e.printStackTrace();
			}
			break;
		}    	
    }
    
	/******************************************************************
	 * Connection 관련 
	 ******************************************************************/
    
    public void setLogin(final String account, final String password, final Handler handler){
    	
    	// CONNECTING is reported on the caller's thread before validation, so the listener sees it
    	// even when the account is rejected.
    	setState( XMPPState.STAT_CONNECTING );
    	
    	// The account must contain "@". For example, "user@host" splits into ["user","host"] and
    	// elements[1] is passed to _connect, while "user" alone gives one element and fails at
    	// once.
    	final String[] elements = account.split("@");    	
    	if(elements.length < 2) {
			setState( XMPPState.STAT_DISCONNECTED );
			if(handler != null){
				// Handler message codes: -1 means failure and 0 means success.
				handler.sendEmptyMessage(-1);
			}
			return;
    	}
        
    	// Connecting and logging in block on the network, so they run on a new thread and report
    	// back through the handler and the state listener.
    	new Thread(){
    		public void run() {
    	        // 접속 시도 및 성공시 이래로 넘어감.
    	    	if(_connect(elements[1]) == false) {
    				if(handler != null){
    					handler.sendEmptyMessage(-1);
    				}
    				return;
    	    	}
    	        if(!_login(account,password)){
    	        	// After a failed login the socket is closed but the object stays in
    	        	// _connection; because it is no longer connected, the next _connect builds a
    	        	// new one.
    	        	try {
    					_connection.disconnect();
    				} catch (NotConnectedException e) {
    					e.printStackTrace();
    				}
    				setState( XMPPState.STAT_DISCONNECTED );
    				if(handler != null){
    					handler.sendEmptyMessage(-1);
    				}
    				return;    	        	
    	        }    	        
    	        // _connect already reported CONNECTED once the socket opened, so on success the
    	        // listener receives CONNECTED twice.
    	        setState(XMPPState.STAT_CONNECTED);
    	        if(handler != null){
    	        	handler.sendEmptyMessage(0);
    	        }

    		}
    	}.start();
    }

    public void setLogout(final Handler handler){
    	// The disconnect runs on a background thread, so state is reported as DISCONNECTED and the
    	// handler notified before the socket is closed; the field is cleared first so a following
    	// login builds a new connection.
    	final XMPPConnection connection = _connection;
    	_connection = null;
    	new Thread(){
    		public void run() {
    			if(connection == null) return;
    			try {
    				connection.disconnect();
    			} catch (NotConnectedException e) {
    				e.printStackTrace();
    			}
    				
    		}
    	}.start();
    	
    	setState( XMPPState.STAT_DISCONNECTED );
    	if(handler != null){
    		handler.sendEmptyMessage(0);
    	}    	
    }

	/**
	 * 서버에 접속한다. 
	 */
    private boolean _connect(String server){
    	
        // A connection that is still live is reused as is, and no new configuration is built.
        if (_connection != null && _connection.isConnected()){
        	return true;                //이미 접속시 접속 안함.
        }
        
        System.out.println("Starting session...");
    	    	
    	// Host and port are fixed here. SecurityMode.enabled uses TLS when the server offers it,
    	// with the SSLContext from SSLContextProvider.
    	ConnectionConfiguration config = new ConnectionConfiguration("xmpp.example", 5222);    	
		config.setSecurityMode(SecurityMode.enabled);
		
		SSLContext sslContext = SSLContextProvider.createSSLContext();
		config.setCustomSSLContext(sslContext);

		_connection = new XMPPTCPConnection(config);
        // The 15000 ms timeout applies to each request that waits for a server reply, including
        // the login steps.
        _connection.setPacketReplyTimeout(15000);//15 sec                
        try {
        	// PLAIN is registered at preference index 0 before connect, so it is available when
        	// SASL negotiation runs.
        	SASLAuthentication.supportSASLMechanism("PLAIN", 0);
        	_connection.connect();
 		} catch (XMPPException e) {
			setState(XMPPState.STAT_DISCONNECTED );
			e.printStackTrace();
			return false;
		} catch (SmackException e) {
			setState( XMPPState.STAT_DISCONNECTED );
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			setState( XMPPState.STAT_DISCONNECTED );
			e.printStackTrace();
			return false;
		}         
		// CONNECTED here means only that the socket is up; authentication has not yet happened.
		setState( XMPPState.STAT_CONNECTED);		
		return true;
    }
    
    /**
     * 계정과 암호로 서버로그인 한다. 
     */
    private boolean _login(String account, String password){
        try {

        	// Only chat-type messages and unsubscribed presences pass. Other message types such as
        	// groupchat or normal, and all other presence types, never reach _packetListener.
        	PacketFilter filter = new PacketFilter() { 
        		public boolean accept(Packet packet) { 
    				if(packet instanceof org.jivesoftware.smack.packet.Message){
    					if(((Message)packet).getType().equals(Message.Type.chat)){
    						return true;
    					}
    				} else if (packet instanceof Presence) {

    					Presence presence = (Presence) packet;
    					Log.d(TAG, "presence type is " + presence.getType());

    					if (presence.getType().equals(Presence.Type.unsubscribed)) {
    						Log.d(TAG, "presence type is unsubscribed. Delete!!");
    						return true;
    					}
					} 
    				return false; 
    			} 
    		};        	
        									
			// Registered before login so that packets arriving right after authentication reach
			// the listeners.
			_connection.addPacketListener(_packetListener, filter);
			
        	_connection.getRoster().addRosterListener(_rosterListener);
        	_connection.addConnectionListener(_connectionListener);
        	
        	// 로그인 되지 않은 경우 로그인 한다.
    		if (!_connection.isAuthenticated()) {
				_connection.login(account, password, null);
				Log.i(TAG, "Logged in as " + _connection.getUser());
			}
        	
        	
        	// Announcing availability after login makes the account appear online to its contacts.
        	Presence presence = new Presence(Presence.Type.available);
        	_connection.sendPacket(presence);            
		} catch (XMPPException e) {    				
			e.printStackTrace();
			return false;
		} catch (NotConnectedException e) {
			e.printStackTrace();
			return false;
		} catch (SaslException e) {
			e.printStackTrace();
			return false;
		} catch (SmackException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}        
		return true;
    }
    
    /**
     * Only an error close reaches the session listener; reconnection callbacks and a normal close
     * from disconnect are just logged.
     */
    private ConnectionListener _connectionListener = new ConnectionListener() {

		@Override
		public void reconnectionSuccessful() {
			Log.d(TAG, "ConnectionListener::reconnectionSuccessful");
		}

		@Override
		public void reconnectionFailed(Exception e) {
			Log.d(TAG, "ConnectionListener::reconnectionFailed");
		}

		@Override
		public void reconnectingIn(int seconds) {
			Log.d(TAG, "ConnectionListener::reconnectingIn");
		}

		@Override
		public void connectionClosedOnError(final Exception e) {
			Log.d(TAG, "ConnectionListener::connectionClosedOnError\n" + e);
			
			if(_sessionChangeListener != null){
				// Posted to the handler's thread so the session listener can update UI state.
				_mainHandler.post(new Runnable() {
					@Override
					public void run() {
						_sessionChangeListener.onSessionDisconnected(e);	
					}
				});
			}
		}

		@Override
		public void connected(XMPPConnection c) {
			Log.d(TAG, "ConnectionListener::connected");
		}

		@Override
		public void authenticated(XMPPConnection c) {
			Log.d(TAG, "ConnectionListener::authenticated");
		}

		@Override
		public void connectionClosed() {
			Log.d(TAG, "ConnectionListener::connectionClosed");
		}
    };
    
	/******************************************************************
	 * Packet Listener
	 ******************************************************************/
    private PacketListener _packetListener = new PacketListener() {
		
		@Override
		public void processPacket(Packet packet) {
			
			if(packet instanceof Message){
				Message message = (Message)packet;
		    	String body = message.getBody();        	
		    	// The resource is stripped, so "user@host/phone" becomes "user@host"; listeners
		    	// and acknowledgements use the bare address.
		    	String from = StringUtils.parseBareAddress(message.getFrom());
		        if (body == null || body.length() == 0)
		            return;            

		        // Only bodies beginning with the fixed prefix are parsed, and the whole body,
		        // prefix included, is handed to JsonPacket.
		        if(!body.startsWith("R9HAUTO_JSON")){
		        	Log.e(TAG, "message receive but not JSON packet\n" + body);
		            return; 
		        }	        	
			        	
		        JsonPacket bundle = null;
		        try {
		        	bundle = new JsonPacket(body);
				} catch (Exception e) {					
					Log.e(TAG,"fail to convert message to JsonPacket");
					return;
				}				        	
			        	
				Log.d(TAG, "receive message::  from:" + from + "\n" + bundle.toString());

		        // Types are compared case-insensitively; any type other than ack or reply is
		        // logged and then dropped.
		        if (bundle.getType().equalsIgnoreCase("ack")) {            
		        	synchronized (XMPPController.class) {
		            	for(OnMessageListener listener : _messageListener){
		            		listener.onMessage(from, bundle);
		            	}//for
					}//synchronized
		        }else if (bundle.getType().equalsIgnoreCase("reply")) {
		            // acknowledge the reply before notifying listeners
		            JsonPacket ack = new JsonPacket(bundle.getMessageId(), 0, "success");
		            // The acknowledgement reuses the reply's message id with code 0 and "success",
		            // so the sender can match it to its reply.
		            sendMessage(from, ack, null);
		        	
		            // Holding the class lock keeps addMessageListener and removeMessageListener on
		            // other threads from changing the list during dispatch.
		            synchronized (XMPPController.class) {
		            	for(OnMessageListener listener : _messageListener){
		            		listener.onMessage(from, bundle);
		            	}//for
					}//synchronized
		        }     		
			}else if (packet instanceof Presence) {
				
				Presence presence = (Presence) packet;
				
				// Because of the filter, every presence here is an unsubscribed one; its full from
				// address, resource included, is passed on, unlike the bare address used for
				// messages.
				if(_unsubscribedListener != null){
					_unsubscribedListener.onUnsubscribed( presence.getFrom() );
				}									
			} 
		}
	};
	

	
	/**
	 * 메시지 전송한다. 
	 * @param to
	 * @param packet
	 * @param mHandler
	 */
    public synchronized void sendMessage(String to, JsonPacket packet, Handler mHandler) {
    	
    	// The method is synchronized on the instance, so sends are serialised. The body is sent as
    	// chat type so the receiving side's filter accepts it.
    	Log.d(TAG, "send message::  to:" + to + "\n" + packet.toString());
    	
        Message msg = new Message(to,Message.Type.chat);
        msg.setBody(packet.toString());
        try {
                    _connection.sendPacket(msg);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {            
            // A null _connection, for example after setLogout, surfaces here, so such a send is
            // printed and otherwise dropped.
            e.printStackTrace();
        } catch (NotConnectedException e) {
			e.printStackTrace();
		}
    }
}
