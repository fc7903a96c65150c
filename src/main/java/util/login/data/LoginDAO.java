/*
 * Data access for the login component. Each query method gets a connection from ConfigLogin, calls
 * one stored procedure, copies its first result row or update count into the return value, and
 * closes result set, statement and connection in a finally block. Failures become LoginException
 * with a code from CodigoRetornoLogin: ERRO_DB for SQLException, ERRO_RSETVAZIO when no row comes
 * back, and ERRO_NOTDEFINED for anything else. LoginImpl holds one instance and passes in the
 * application code it got from getLogin.
 */
package util.login.data;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.naming.NamingException;

import util.login.CodigoRetornoLogin;
import util.login.LoginException;

public class LoginDAO {

    /**
     * Built once per DAO, so the JNDI lookups happen when the DAO is created, not on each call.
     */
    private ConfigLogin conf = null;


    public LoginDAO()throws LoginException {
        
     try{
			conf = new ConfigLogin();            
      }
      catch(NamingException e){ 
      		// A failed JNDI lookup surfaces as ERRO_JNDI; the LoginImpl constructor wraps it again
      		// as ERRO_GETLOGIN.
      		throw new LoginException(CodigoRetornoLogin.ERRO_JNDI, "new LoginDAO", e);
      }
    }
 
    /**
     * Fetches the user's row for an application given by name. Its six columns map, in order, to
     * application code, last access, complement, last error date, error count and access count.
     */
    public LoginTO getLogin(String idUsuario, String nmAplicacao) throws LoginException {
      

      Connection conn = null;
      ResultSet resultset = null;
      CallableStatement statement = null;
      String sqlQuery = "{call pMltCriaLogin (?,?)}";

      //Login a ser retornado
      LoginTO loginTO;

      try {

				conn = conf.getDBConnection();
						
				statement = conn.prepareCall(sqlQuery);

				statement.setString(1, idUsuario);	
        statement.setString(2, nmAplicacao);            

				resultset = statement.executeQuery();               

				// Only the first row is read; any further rows are ignored.
				if(resultset.next()){

          loginTO = new LoginTO();

          loginTO.setCdAplicacao(resultset.getInt(1));
          loginTO.setDataUltimoAcesso(resultset.getTimestamp(2));
          loginTO.setComplemento(resultset.getString(3));
          loginTO.setDataUltimoErro(resultset.getTimestamp(4));
          loginTO.setQuantidadeErrosLogin(resultset.getInt(5));
          loginTO.setQuantidadeAcessos(resultset.getInt(6));
				}
				else 
					throw new LoginException("LoginDAO.getLogin()", CodigoRetornoLogin.ERRO_RSETVAZIO);

      } 
      catch (LoginException e) {
          // Rewraps the empty-result exception while keeping the code its getCodigo returns, so
          // this method is named as the origin.
          throw new LoginException(e.getCodigo(), "LoginDAO.getLogin()", e);
      } 
      catch (SQLException e) {

          throw new LoginException(CodigoRetornoLogin.ERRO_DB, "LoginDAO.getLogin()", e);
      }  
      catch (Exception e){
          throw new LoginException(CodigoRetornoLogin.ERRO_NOTDEFINED, "LoginDAO.getLogin()", e);
      }
      finally {
				// Closing runs in reverse order of opening; a SQLException while closing is only
				// printed, so it never replaces the method's result or exception.
				try {
					if (resultset!=null) 
              resultset.close();

					if (statement!=null) 
							statement.close();

					if (conn!=null) 
							conn.close();
        }
         catch (SQLException e) {
            e.printStackTrace();
      }
			}
			
    // Reached only after a row was copied, because every other path throws; that is why loginTO
    // needs no initial value.
    return loginTO;
      
    }


   /**
    * Records a successful access by passing the cached access count and the reset flag from
    * ConfigLogin to the procedure. Returns a two-element string array.
    */
   public String[] setDataUltimoAcesso(int cdAplicacao, String idUsuario, int qtAcessos) throws LoginException{

      Connection conn = null;
			ResultSet resultset = null;
			String sqlQuery = null;
			CallableStatement statement = null;
      String[] retornoUpdate = null;
     
      try{

				sqlQuery = "{call pUpdDataUltLogin (?,?,?,?)}";

				conn = conf.getDBConnection();
				statement = conn.prepareCall(sqlQuery);
        
        //Busca a data atual do servidor, a data retornada é armazenada 
        //na variavel dataUltimoAcesso de instancia
        statement.setInt(1, cdAplicacao);
				statement.setString(2, idUsuario);
				statement.setInt(3, qtAcessos);  
        statement.setInt(4, conf.getZeraErrosLogin());

				resultset = statement.executeQuery();
      
				if (resultset.next()){

					retornoUpdate = new String[2];
          // Element 0 is the new last-access time as text; LoginImpl parses it with pattern
          // yyyy-MM-dd HH:mm:ss, so the procedure's output must match that format.
          retornoUpdate[0] = resultset.getString(1);
          // Element 1 comes from configuration, not from the row; when it is 1, LoginImpl zeroes
          // its cached error count.
          retornoUpdate[1] = Integer.toString(conf.getZeraErrosLogin());

        }
				else 
					throw new LoginException("LoginDAO.setDataUltimoAcesso()", 
                                   CodigoRetornoLogin.ERRO_RSETVAZIO);

      }
      catch (LoginException e) {
				throw new LoginException(e.getCodigo(), "LoginDAO.setDataUltimoAcesso()", e);
			} 
			catch (SQLException e) {
       throw new LoginException(CodigoRetornoLogin.ERRO_DB, "LoginDAO.setDataUltimoAcesso()", e);
			  }
			catch (Exception e){
       throw new LoginException(CodigoRetornoLogin.ERRO_NOTDEFINED, "LoginDAO.setDataUltimoAcesso()", e);
      }
      finally {
				try {
					if (resultset!=null) 
              resultset.close();

					if (statement!=null) 
              statement.close();

					if (conn!=null) 
              conn.close();

				 } catch (SQLException e) {
           e.printStackTrace();

        }
      }
     return retornoUpdate;
	 }


   /**
    * Stores the complement text and returns executeUpdate's count; LoginImpl replaces its cached
    * copy only when the count is 1. No result set is opened, so there is no empty-result case.
    */
   public int setComplemento(int cdAplicacao, String idUsuario, String complemento) throws LoginException{
      
			Connection conn = null;
			String sqlQuery = null;
			CallableStatement statement = null;
      int codRetorno = 0;
     
      try{

				sqlQuery = "{call pUpdComplLogin (?,?,?)}";

				conn = conf.getDBConnection();
						
				statement = conn.prepareCall(sqlQuery);

				statement.setInt(1, cdAplicacao);
				statement.setString(2, idUsuario);
        statement.setString(3, complemento);
						
        codRetorno = statement.executeUpdate();

     } catch (SQLException e) {
       throw new LoginException(CodigoRetornoLogin.ERRO_DB, "LoginDAO.setComplemento()", e);
      }
			catch (Exception e){
       throw new LoginException(CodigoRetornoLogin.ERRO_NOTDEFINED, "LoginDAO.setComplemento()",e);
      }
      finally {
				try {					
					if (statement!=null) 
              statement.close();

					if (conn!=null) 
              conn.close();

				 } catch (SQLException e) {
           e.printStackTrace();

        }
      }

     return codRetorno;
  	 }


		
  /**
   * Records a failed login and returns the first row as text: element 0 is the time of the error,
   * element 1 the error count so far, which LoginImpl parses with Integer.parseInt.
   */
  public String[] setQuantidadeErrosLogin(int cdAplicacao, String idUsuario) throws LoginException{

      Connection conn = null;
			ResultSet resultset = null;
      String sqlQuery = null;
			CallableStatement statement = null;
      //aux[0] -> data ultimo erro de login
      //aux[1] -> quantidade de erros até o presente momento
      String[] aux = null;

      try{
        sqlQuery = "{call pUpdQtErrosLogin (?,?)}";  

        conn = conf.getDBConnection();
						
				statement = conn.prepareCall(sqlQuery);

				statement.setInt(1, cdAplicacao);
				statement.setString(2, idUsuario);
						        
 				resultset = statement.executeQuery();


        if (resultset.next()){

					aux = new String[2];
          aux[0] = resultset.getString(1);
          aux[1] = resultset.getString(2);

        }
				else 
					throw new LoginException(CodigoRetornoLogin.ERRO_RSETVAZIO,"LoginDAO.setQuantidadeErrosLogin()");

    }
    catch (LoginException e) {
				// Unlike getLogin, the code here is fixed at ERRO_RSETVAZIO rather than read from
				// the caught exception.
				throw new LoginException(CodigoRetornoLogin.ERRO_RSETVAZIO, "LoginDAO.setQuantidadeErrosLogin()", e);
		}  
    catch (SQLException e) {
				  throw new LoginException(CodigoRetornoLogin.ERRO_DB, "LoginDAO.setQuantidadeErrosLogin()", e);
		}
    catch (Exception e){
          throw new LoginException(CodigoRetornoLogin.ERRO_NOTDEFINED, "LoginDAO.setQuantidadeErrosLogin()", e);
    }    
   finally {
				try {
					if (resultset!=null) 
              resultset.close();

					if (statement!=null) 
              statement.close();

					if (conn!=null) 
              conn.close();

				 } catch (SQLException e) {
           e.printStackTrace();

        }
      }

      return aux;
    }


/**
 * Reads the current error count straight from the database; LoginImpl.getQuantidadeErrosLogin
 * returns this value instead of its cached counter.
 */
public int getQuantidadeErrosLogin(int cdAplicacao, String idUsuario) throws LoginException{

      Connection conn = null;
			ResultSet resultset = null;
      String sqlQuery = null;
			CallableStatement statement = null;
      int qtErros = 0;
      
      try{
                
        sqlQuery = "{call pSelQtErrosLogin (?,?)}";  
        conn = conf.getDBConnection();
						
				statement = conn.prepareCall(sqlQuery);

				statement.setInt(1, cdAplicacao);
				statement.setString(2, idUsuario);
						
        resultset = statement.executeQuery();

				if (resultset.next()){

					// Only column 1 of the first row is used, and a SQL NULL reads as 0 through
					// getInt.
					qtErros = resultset.getInt(1);
          

        }
 				else
          throw new LoginException(CodigoRetornoLogin.ERRO_RSETVAZIO, 
                                   "LoginDAO.getQuantidadeErrosLogin()");
        
       }  
      
      catch (LoginException e) { 
				throw new LoginException(CodigoRetornoLogin.ERRO_RSETVAZIO, 
        "LoginDAO.getQuantidadeErrosLogin()", e);
 
      }
      
      catch (SQLException e) {

          throw new LoginException(CodigoRetornoLogin.ERRO_DB, "LoginDAO.getQuantidadeErrosLogin()", e);
        } 
 
      catch (Exception e){
          throw new LoginException(CodigoRetornoLogin.ERRO_NOTDEFINED, "LoginDAO.getQuantidadeErrosLogin()", e);
      }    
      finally {
				try {
					if (resultset!=null) 
              resultset.close();
					if (statement!=null) 
              statement.close();
					if (conn!=null) 
              conn.close();

				 } catch (SQLException e) {
           e.printStackTrace();

        }
      }

    return qtErros;
    }
 
 
}
