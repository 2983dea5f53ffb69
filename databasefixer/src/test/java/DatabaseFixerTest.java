import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Test;

public class DatabaseFixerTest {
  // the database path that DatabaseFixer names
  private static final File DIR = new File("/home/user/temp/SAMPLEDB");
  private static final String URL = "jdbc:hsqldb:/home/user/temp/SAMPLEDB/sample";

  @Test
  public void shutsTheOpenDatabaseDownCleanlyKeepingItsData() throws Exception {
    File[] old = DIR.listFiles();
    for (int i = 0; old != null && i < old.length; i++) old[i].delete();
    Connection conn = DriverManager.getConnection(URL, "sa", "");
    conn.createStatement().execute("CREATE TABLE boxes (serial VARCHAR(20))");
    conn.createStatement().execute("INSERT INTO boxes VALUES ('1-1234567')");
    conn.close();  // left open, as after a crash
    assertTrue(new File(DIR, "sample.lck").exists());

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream stdout = System.out;
    System.setOut(new PrintStream(out, true));
    try {
      DatabaseFixer.main(new String[0]);
    } finally {
      System.setOut(stdout);
    }

    assertEquals("done.", out.toString().trim());
    assertFalse(new File(DIR, "sample.lck").exists());
    assertTrue(new String(Files.readAllBytes(new File(DIR, "sample.properties").toPath())).contains("modified=no"));
    conn = DriverManager.getConnection(URL + ";shutdown=true", "sa", "");
    ResultSet rs = conn.createStatement().executeQuery("SELECT serial FROM boxes");
    assertTrue(rs.next());
    assertEquals("1-1234567", rs.getString(1));
    conn.close();
  }
}
