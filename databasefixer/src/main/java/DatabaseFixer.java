/*
 * Connects to a fixed HSQLDB file database, runs SHUTDOWN, closes the connection and prints a
 * message.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

/**
 * 
 * Opens the HSQLDB database and shuts it down cleanly.
 * 
 */
public class DatabaseFixer {
	public static void main(String[] args) throws Exception {
		// Incoming arguments are discarded, so this URL is always the one used.
		args = new String[] {"jdbc:hsqldb:/home/user/temp/SAMPLEDB/sample"};
		Class.forName("org.hsqldb.jdbcDriver");
		Properties connectionProperties = new Properties();
		connectionProperties.setProperty("user", "sa");
		Connection conn = DriverManager.getConnection(args[0],connectionProperties );
		// HSQLDB's SHUTDOWN closes the database itself before the connection handle is released.
		conn.prepareStatement("SHUTDOWN").execute();
		conn.close();
		System.out.println("done.");
	}
}
