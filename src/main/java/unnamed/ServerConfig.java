/*
 * Chooses the server endpoint once, when the class is loaded.
 */
package unnamed;

public class ServerConfig {
	public static String serverUrl;

	/*** 切换服务器设置BEGIN ***/
	static {
		// The flag is fixed at 0; only the value 1 selects a different servlet path, and every
		// other value gives the same URL.
		int serverFlag = 0; 
		switch (serverFlag) {
		case 0:
			serverUrl = "http://matchapp.example/APP_ISF/ISFServlet";
			break;
		case 1:
			serverUrl = "http://matchapp.example/APP_ISF_Test/ISFServlet";
			break;
		case 2:
			serverUrl = "http://matchapp.example/APP_ISF/ISFServlet";
			break;
		default:
			serverUrl = "http://matchapp.example/APP_ISF/ISFServlet";
			break;
		}
	}
}
/*** 切换服务器设置END ***/
