/*
 * Reads the login settings from the container's JNDI environment once, at construction. These are
 * the DataSource for every database call and an integer flag that says whether a successful access
 * resets the error count.
 */
package util.login.data;

import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class ConfigLogin {   
  
   // DataSource obtido via JNDI
   private DataSource dataSource = null;
   private int zeraErrosLogin = 0;

    // Nomes JNDI
    private static final String JNDI_DB = "jdbc/login";
    private static final String JNDI_ZERAERROSLOGIN = "login/zeraerros";
    

   public ConfigLogin() throws javax.naming.NamingException {

      try {         
			  
				Context ctx = new InitialContext();
        
				Context envCtx = (Context) ctx.lookup("java:comp/env");         
				dataSource = (DataSource) envCtx.lookup(JNDI_DB);
				
        // The entry must be a String holding an integer; otherwise a ClassCastException or
        // NumberFormatException escapes, since neither is a NamingException.
        zeraErrosLogin = Integer.parseInt((String) envCtx.lookup(JNDI_ZERAERROSLOGIN));
        
			 } catch (NamingException e) {
			    throw (NamingException) e.fillInStackTrace();
			 }
		}
	 
		/**
		 * Each call takes a new connection from the DataSource, and the caller must close it;
		 * LoginDAO does so in its finally blocks.
		 */
		public Connection getDBConnection() throws SQLException {
		 
			Connection conn = null;
		 
			try {			 
				conn = dataSource.getConnection();            
				
			 } catch (SQLException e) {
				throw (SQLException) e.fillInStackTrace();
			 } 
			
			return conn;
		}
    
   public int getZeraErrosLogin(){
      return this.zeraErrosLogin;
    }
}
