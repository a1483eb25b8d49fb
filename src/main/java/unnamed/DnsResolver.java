/*
 * Resolves one host name on a background thread for HttpRequester. It stores the address text in
 * the shared resolved map and then takes the host out of the pending set. The waiting request
 * thread polls the volatile resolved flag and whether this thread is alive to tell success from
 * failure.
 */
package unnamed;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;

class DnsResolver extends Thread
{	
    final HttpRequester requester;
    private String host;
    private int port;
    volatile boolean resolved;

    public DnsResolver(HttpRequester httpRequester, String hostName, int portNo){
        super();
        resolved = false;
        requester = httpRequester;
        
        host = hostName;
        port = portNo;
        
    }

    @Override
    public void run(){
        super.run();
        try{
            // InetSocketAddress resolves the host name when it is created
            SocketAddress bindpoint = new InetSocketAddress(host,port);
            InetAddress address = ((InetSocketAddress)bindpoint).getAddress();
            if(address != null){
                String ipaddress = address.getHostAddress();
                HttpRequester.resolvedHosts.put(host,ipaddress);
                resolved = true;
            }

            // The host name, not its address, leaves the pending set.
            HttpRequester.pendingHosts.remove(host);
        }catch(Exception e){
            e.printStackTrace();
        }
        return;
    }
}
