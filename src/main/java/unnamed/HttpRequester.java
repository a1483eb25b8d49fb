/*
 * Sends HTTP requests for loaders that implement RequestTask. request posts the bytes, or sends a
 * GET when they are null, through downloadBytes, retries once on an empty result and hands the
 * body to the callback's parseResponse; openStream returns the open response stream instead. For
 * plain http the host name is replaced by an IP address from a static cache shared by all
 * instances and filled by DnsResolver threads, while the name is still sent in the Host header.
 * Because one requester serves several loaders, setCallback must come before each request.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

/**
 * HttpRequester HTTP请求数据下载器类
 */
public class HttpRequester {
	// callback
    private RequestTask callback = null;
    /**
     * Used only to ask the system whether a network is up.
     */
    private Context context = null;
    private BackupCallback backupCallback = null;
    /**
     * Sent as the TB-UA header, and in openStream also as User-Agent.
     */
    private String clientId = null;
    // flag to control http redirect
	private boolean followRedirects = true;
	
	// resolved host name -> IP address; both maps are shared by every request and image thread
	static ConcurrentHashMap resolvedHosts = new ConcurrentHashMap();
	// host names whose resolution is still running (each mapped to itself)
	static ConcurrentHashMap pendingHosts = new ConcurrentHashMap();
	/**
	 * When set, http requests use the host name directly, as https ones do.
	 */
	private static boolean dnsBypassed = false;

    public HttpRequester(Context ctx, String clientId, RequestTask rt, BackupCallback bkRt) {
        this.context = ctx;
        this.clientId = clientId;
    	callback = rt;
    	backupCallback = bkRt;
    }

    /**
     * A second download is tried when the first gives null or no bytes. A failed download yields
     * an empty array, so after two failures parseResponse can receive zero bytes; only a url of
     * five characters or fewer gives null and skips parsing.
     */
    private Object sendAndParse(byte[] requestData, Map flags) {

        String url = this.callback.getUrl();
        byte[] resultBuff = null;
        resultBuff = downloadBytes(url, requestData, flags);
    	if (resultBuff == null || resultBuff.length < 1) {
    		resultBuff = downloadBytes(url, requestData, flags);
    	}
        if ((this.callback != null) && (resultBuff != null))
            return(this.callback.parseResponse(resultBuff));
        
    	return(null);
    }
    
    /**
     * True when any reported network is connected or connecting; a missing service or no network
     * list counts as offline.
     */
    private boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivity = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);   
         if(connectivity != null) {   
            NetworkInfo[] info = connectivity.getAllNetworkInfo();   
            if(info != null) {
                for(int i = 0; i < info.length; i++) {   
                    if(info[i].getState() == NetworkInfo.State.CONNECTED || info[i].getState() == NetworkInfo.State.CONNECTING) {   
                    	return (true);   
                    }   
                }
            }
        }
        return(false);   
    }
    
    /**
     * Returns the whole response body, or an empty array when offline, when the host cannot be
     * resolved in time or when anything throws. A non-null url of five characters or fewer returns
     * null.
     */
    private byte[] downloadBytes(String url, byte[] reqBuff, Map flags) {
    	
    	byte[] result = null;
    	if (url != null && url.length() <= 5) {
    		return(result);
    	}
    	boolean isHttps = "https".compareToIgnoreCase(url.substring(0, 5)) == 0;
    	
        HttpURLConnection urlConn = null;
    	DataInputStream in = null;
    	InputStream socketInputStream = null;
    	GZIPInputStream gzInputStream = null;
        ByteArrayOutputStream outStream = null;
        boolean hostReady = true;

    	try {
            outStream = new ByteArrayOutputStream();
        	URL srcUrl = new URL(url);
            String host = srcUrl.getHost();
            int port = 0;

            boolean updated = false;
            // plain http requests go to the host's resolved IP address; give up if it cannot be resolved in time
            if (isHttps || dnsBypassed){
                hostReady = true;
            }else{
                // getPort is -1 when the url names no port, so the scheme default (80 for http) is
                // used in the rewritten URL and the resolver.
                port = srcUrl.getPort();
                if(port < 0) {port = srcUrl.getDefaultPort();}

                if (resolvedHosts.containsKey(host)) {
                    // Rebuilds the URL with the cached address in place of the host; getFile keeps
                    // the path and query.
                    srcUrl = new URL(srcUrl.getProtocol(),(String)resolvedHosts.get(host),port,srcUrl.getFile());
                    updated = true;
                }else{
                    // Only the thread that puts the host in the pending set starts its resolver.
                    if (pendingHosts.putIfAbsent(host, host) != null) {
                        int counter = 0;
                        // Waits at most 100 rounds of 600 ms, about 60 seconds, and stops early
                        // once the address appears or the host leaves the pending set without one.
                        while(counter < 100) {
                            Thread.sleep(600);
                            if (resolvedHosts.containsKey(host)) {
                                srcUrl = new URL(srcUrl.getProtocol(),(String)resolvedHosts.get(host),port,srcUrl.getFile());
                                updated = true;
                                break;
                            }

                            if (!pendingHosts.containsKey(host))
                                break;
                            counter++;
                        }
                    }else{
                        DnsResolver resolver = new DnsResolver(this, host, port);
                        // Daemon, so a lookup still running does not keep the process alive after
                        // the wait ends.
                        resolver.setDaemon(true);
                        resolver.start();

                        int counter = 0;
                        // Checks before sleeping, so a quick lookup is used at once; the ceiling
                        // is the same 60 seconds.
                        while (counter < 100) {
                            if (resolver.resolved) {
                                srcUrl = new URL(srcUrl.getProtocol(),(String)resolvedHosts.get(host),port,srcUrl.getFile());
                                updated = true;
                                break;
                            }
                            // A resolver that has ended without success gives no address.
                            if (!resolver.isAlive() && !resolver.resolved)
                                break;
                            Thread.sleep(600);
                            counter++;
                        }
                    }
                }
                // False skips the connection and leaves the result empty.
                hostReady = updated;
            }

            if (isNetworkAvailable(this.context) && hostReady) {
        		
            	urlConn = (HttpURLConnection) srcUrl.openConnection();

                // Caller flags go in first, so the fixed headers below replace any of the same
                // name.
                if(flags != null) {
                    Iterator keys = (flags.keySet()).iterator();
                    while (keys.hasNext()) {
                        String k = (String)keys.next();
                    	urlConn.setRequestProperty(k, (String)flags.get(k));
                    }
                }

                urlConn.setInstanceFollowRedirects(this.followRedirects);
                urlConn.setRequestProperty("Accept-Encoding", "gzip");
                // The URL may now hold an IP address, so the name is carried here.
                urlConn.setRequestProperty("Host", host);
                urlConn.setRequestProperty("TB-UA", clientId);
                urlConn.setConnectTimeout(30000);
                urlConn.setReadTimeout(30000);

                // A body makes this a POST; without one it is a GET whose status, last-modified
                // time, content type and location are written back into flags.
                if (reqBuff != null) {
                    urlConn.setDoOutput(true);
                    urlConn.setDoInput(true);
                    urlConn.setRequestMethod("POST");
                    urlConn.setUseCaches(false);
                    urlConn.connect();
                    OutputStream ostream = urlConn.getOutputStream();
                    ostream.write(reqBuff);
                    ostream.flush();
                    ostream.close();
                } else {
                	urlConn.connect();                    
                	if (flags != null) {
                		flags.put("response_code", "" + urlConn.getResponseCode());
                		flags.put("lastmodified_time", "" + urlConn.getLastModified());
                		flags.put("Content-Type", urlConn.getContentType());
                        flags.put("location",urlConn.getHeaderField("location"));
                	}
                }

                socketInputStream = urlConn.getInputStream();
                
            	// Only an exact lower-case "gzip" encoding is unzipped; any other body is read as
            	// sent.
            	if (urlConn.getContentEncoding() != null && ("gzip".compareTo(urlConn.getContentEncoding()) == 0)) {
                    gzInputStream = new GZIPInputStream(socketInputStream);
                    in = new DataInputStream(gzInputStream);
            	} else {
                	in = new DataInputStream(socketInputStream);
            	}
            	            	               
                byte[] readBuff = new byte[2048];
                int len = 0;
                // Copies in 2048-byte chunks until read returns -1 at end of stream.
                while ((len = in.read(readBuff, 0, 2048)) != -1) {
                	 outStream.write(readBuff, 0, len);		   
                }
            }
    	} catch (Exception e) {
    		// The partial body and the flags are cleared so callers get an empty result and no
    		// half-filled response fields.
    		e.printStackTrace();
    		outStream.reset();
    		if (flags != null) {
    			flags.clear();
    		}
    	} finally {
    		try {
    			// The result is taken before the streams close; errors while closing are ignored.
    			result = outStream.toByteArray();
    			
    			if (in != null) {
    				in.close();
    			}
    			
                if (socketInputStream != null) {
                    socketInputStream.close();
                }
            	
            	if(gzInputStream!=null) {
            		gzInputStream.close();
            	}

            	if (outStream != null) {
            		outStream.close();
            	}

                if (urlConn != null) {
                	urlConn.disconnect();
                }
    		} catch (IOException e) {
    		}
    	}
		
    	return(result);
    }
    
    /**
     * Uses the same lookup and request steps as downloadBytes but returns the open stream,
     * unzipping gzip bodies, for the caller to read and close. It returns null when offline,
     * unresolved or on any error, and on success the connection stays open.
     */
    private InputStream openStreamInternal(String url, byte[] reqBuff, Map flags) {
        HttpURLConnection urlConn = null;
        InputStream socketInputStream = null;
        InputStream in = null;
    	boolean hostReady = true;

    	if (url != null && url.length() <= 5) {
    		return(in);
    	}
    	boolean isHttps = "https".compareToIgnoreCase(url.substring(0, 5)) == 0;

    	try {
        	URL srcUrl = new URL(url);
            String host = srcUrl.getHost();
            int port = 0;

            boolean updated = false;
            // plain http requests go to the host's resolved IP address; give up if it cannot be resolved in time
            if (isHttps || dnsBypassed){
                hostReady = true;
            }else{
                port = srcUrl.getPort();
                if(port < 0) {port = srcUrl.getDefaultPort();}

                if (resolvedHosts.containsKey(host)) {
                    srcUrl = new URL(srcUrl.getProtocol(),(String)resolvedHosts.get(host),port,srcUrl.getFile());
                    updated = true;
                }else{
                    // Only the thread that puts the host in the pending set starts its resolver.
                    if (pendingHosts.putIfAbsent(host, host) != null) {
                        int counter = 0;
                        while(counter < 100) {
                            Thread.sleep(600);
                            if (resolvedHosts.containsKey(host)) {
                                srcUrl = new URL(srcUrl.getProtocol(),(String)resolvedHosts.get(host),port,srcUrl.getFile());
                                updated = true;
                                break;
                            }

                            if (!pendingHosts.containsKey(host))
                                break;
                            counter++;
                        }
                    }else{
                        DnsResolver resolver = new DnsResolver(this, host, port);
                        resolver.setDaemon(true);
                        resolver.start();

                        int counter = 0;
                        while (counter < 100) {
                            if (resolver.resolved) {
                                srcUrl = new URL(srcUrl.getProtocol(),(String)resolvedHosts.get(host),port,srcUrl.getFile());
                                updated = true;
                                break;
                            }
                            // A resolver that has ended without success gives no address.
                            if (!resolver.isAlive() && !resolver.resolved)
                                break;
                            Thread.sleep(600);
                            counter++;
                        }
                    }
                }
                hostReady = updated;
            }

            if (isNetworkAvailable(this.context) && hostReady) {
        		
                urlConn = (HttpURLConnection) srcUrl.openConnection();
                
                if(flags != null) {
                    Iterator keys = (flags.keySet()).iterator();
                    while (keys.hasNext()) {
                        String k = (String)keys.next();
                    	urlConn.setRequestProperty(k, (String)flags.get(k));
                    }
                }

                urlConn.setInstanceFollowRedirects(this.followRedirects);
                urlConn.setRequestProperty("Accept-Encoding", "gzip");
                urlConn.setRequestProperty("Host", host);
                // Unlike downloadBytes, this path also sends the client id as User-Agent.
                urlConn.setRequestProperty("User-Agent", clientId);
                urlConn.setRequestProperty("TB-UA", clientId);
                urlConn.setConnectTimeout(30000);
                urlConn.setReadTimeout(30000);
                
                if (reqBuff != null) {
                	urlConn.setDoOutput(true);
                	urlConn.setDoInput(true);
                	urlConn.setRequestMethod("POST");
                	urlConn.setUseCaches(false);
                	urlConn.connect();
                	OutputStream ostream = urlConn.getOutputStream();
                	ostream.write(reqBuff);
                	ostream.flush();
                	ostream.close();
                } else {
                	urlConn.connect();                    
                	if (flags != null) {
                		flags.put("response_code", "" + urlConn.getResponseCode());
                		flags.put("lastmodified_time", "" + urlConn.getLastModified());
                		flags.put("Content-Type", urlConn.getContentType());
                        flags.put("location",urlConn.getHeaderField("location"));
                	}
                }
                
                socketInputStream = urlConn.getInputStream();
                
            	if (urlConn.getContentEncoding() != null && ("gzip".compareTo(urlConn.getContentEncoding()) == 0)) {
                    in = new GZIPInputStream(socketInputStream);
            	} else {
                	in = socketInputStream;
            	} 
            }
    	} catch (Exception e) {
    		e.printStackTrace();
    		if (flags != null) {
    			flags.clear();
    		}
    		// Nothing is handed back, so the opened stream and connection are closed here.
    		try {
    			if (socketInputStream != null) {
    				socketInputStream.close();
    			}
    		} catch (IOException ignored) {
    		}
    		if (urlConn != null) {
    			urlConn.disconnect();
    		}
    		in = null;
    	}
        
    	return(in);
    }
        
    public InputStream openStream(String url, byte[] reqBuff) {
        // No flags are passed, so no extra headers are sent and no response fields are returned.
        return(openStreamInternal(url, reqBuff, null));
    }

    /**
     * Returns whatever the current callback's parseResponse gives, or null when it was not called.
     */
    public Object request(byte[] requestData) {
        return(sendAndParse(requestData, null));
    }
    
    public void setCallback(RequestTask callback)
    {
      this.callback = callback;
    }
}
