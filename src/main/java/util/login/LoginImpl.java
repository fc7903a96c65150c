package util.login;

import java.text.SimpleDateFormat;
import java.util.Date;

import util.login.data.LoginDAO;
import util.login.data.LoginTO;

/**
 * LoginImpl.java
 * 
 * Classe que deve ser utilizada pelo usuário deste componente de Login,
 * Esta classe é que encapsula os serviços do componente
 */
public class LoginImpl implements ILogin {

	/**
	 * Maximum lengths checked before any database access. Null is rejected as well.
	 */
	protected final static int TAMLOGIN = 20;
	protected final static int TAMAPLICACAO = 20;
	protected final static int TAMCOMPLEMENTO = 4000;

	private String complemento = null;
	private Date dataUltimoAcesso = null; 
	private Date dataUltimoErro = null;
  private int quantidadeAcessos = 0;
	private int quantidadeErrosLogin = 0;

	private String idUsuario = null;
	private int cdAplicacao = 0;
	private LoginDAO con = null; 
	/**
	 * Used to parse the timestamps that the update procedures return as text.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  
	/**
	 * Loads the user's row for the application. Any failure, including the DAO's own
	 * LoginException, reaches the caller as ERRO_GETLOGIN with the original as cause.
	 */
	public LoginImpl(String pIdUsuario, String nmAplicacao)throws LoginException{
			
			
		if (pIdUsuario == null || pIdUsuario.length() > TAMLOGIN)
				throw new LoginException("Login do usuario nulo ou maior que " +		TAMLOGIN + " caracteres. LoginImpl.LoginImpl()", 
          CodigoRetornoLogin.ERRO_PARAM);
		else if (nmAplicacao == null || nmAplicacao.length() > TAMAPLICACAO)
			throw new LoginException("Nome da aplicacao nulo ou maior que " + 
        TAMAPLICACAO + " caracteres. LoginImpl.LoginImpl()", 
        CodigoRetornoLogin.ERRO_PARAM);
          
		try{
      //Cria o acesso ao banco para as operações necessárias
			con = new LoginDAO(); 
			
			// Never null here: when the procedure returns no row, getLogin throws instead.
			LoginTO loginTO = con.getLogin(pIdUsuario, nmAplicacao);
      
      // The numeric application code from the database, not nmAplicacao, is the key for every
      // later DAO call.
      this.cdAplicacao = loginTO.getCdAplicacao();
      
      //Dados a nivel de instância recuperados do Banco
			this.idUsuario = pIdUsuario;
			this.dataUltimoAcesso = loginTO.getDataUltimoAcesso();
      this.complemento = loginTO.getComplemento();
			this.dataUltimoErro = loginTO.getDataUltimoErro();
			this.quantidadeErrosLogin = loginTO.getQuantidadeErrosLogin();
      this.quantidadeAcessos = loginTO.getQuantidadeAcessos();
		}
		catch (Exception e){
			throw new LoginException(CodigoRetornoLogin.ERRO_GETLOGIN, 
        "LoginImpl.LoginImpl()", e);
		}
	}

/** MÉTODOS PUBLICOS DA CLASSE */
/** MÉTODOS GET */
  
  
	/**
	 * Retorna complemento.
	 * @return String
	 */
	public String getComplemento() throws LoginException{
		// Returns the value cached at construction or by setComplemento, with no database access.
		return complemento;
	}

	/**
	 * Retorna dataUltimoAcesso.
	 * @return Date
	 */
	public Date getDataUltimoAcesso()throws LoginException {
		return dataUltimoAcesso;
	}

	/**
	 * Retorna quantidadeAcessos.
	 * @return int
	 */
	public int getQuantidadeAcessos() throws LoginException{
		return quantidadeAcessos;
	}

	/**
	 * Retorna a quantidade de erros que o usuário teve desde o
   * seu ultimo login válido, consultada diretamente na base.
	 * @return int
	 */
	public int getQuantidadeErrosLogin() throws LoginException{
    
    try{
      // Unlike the other getters, this reads the database on every call, so it sees errors
      // recorded elsewhere. It does not refresh the cached quantidadeErrosLogin field.
      return con.getQuantidadeErrosLogin(cdAplicacao, idUsuario);
    }
    catch (Exception e){
       throw new LoginException(CodigoRetornoLogin.ERRO_GETQTERROS, 
        "LoginImpl.getQuantidadeErrosLogin()",e);
		}
			
	}


/** MÉTODOS SET */
	/**
	 * Atualiza o complemento do usuário
	 * @param pComplemento The complemento to set
	 */
	public void setComplemento(String pComplemento) throws LoginException{
		// Rejects null and more than 4000 characters before touching the database.
		if (pComplemento == null || pComplemento.length() > TAMCOMPLEMENTO)
			throw new LoginException("Complemento nulo ou maior que " + TAMCOMPLEMENTO +
        " caracteres. LoginImpl.setComplemento()", CodigoRetornoLogin.ERRO_PARAM);
        
    
		try{	
      int aux;
     
      // Update count from the procedure. The cached value changes only when exactly one row was
      // updated; any other count leaves it as it was, with no exception.
      aux = con.setComplemento(this.cdAplicacao, idUsuario, pComplemento);
      
      //Se ocorreu alguma atualizacao na base e nao deu excecao,
      if (aux == 1){
        this.complemento = pComplemento;
      }
      
    }
		catch (Exception e){
      e.printStackTrace();
			throw new LoginException(CodigoRetornoLogin.ERRO_SETCOMPL, 
        "LoginImpl.setComplemento()", e);
		  }		
  }

	/**
	 * Atualiza a data do último acesso e incrementa a quantidadeAcessos em 1.
	 */
	public void setDataUltimoAcesso()throws LoginException {
    
		try{			
      // Sends the currently cached access count, not a value read back from the database.
      String[] aux = con.setDataUltimoAcesso(this.cdAplicacao, 
        this.idUsuario, this.quantidadeAcessos);
      
      //aux[0] contem a nova data do ultimo acesso
      //aux[1] contem o indicador de zerar os erros de login
      //Atualiza a data da do último acesso e a quantidade de acesso
      //do usuário a nivel de instancia
      this.dataUltimoAcesso = sdf.parse(aux[0]);
      this.quantidadeAcessos = this.quantidadeAcessos + 1;
      
      
      //Quando configurado para zerar os erros de login,
      //a quantidade de erros também é zerada a nível de instância
      if (Integer.parseInt(aux[1]) == 1){
				this.quantidadeErrosLogin = 0;
      }  

		}
		catch (Exception e){
			throw new LoginException(CodigoRetornoLogin.ERRO_SETDTULTACESSO, 
        "LoginImpl.setDataUltimoAcesso()", e);
		}
	}

	/**
	 * Incrementa a quantidade de erros de login do usuário
	 */
	public void setQuantidadeErrosLogin()throws LoginException{
    
 		try{
    
      // The database increments the count and returns the new total. The cache takes that total
      // instead of adding 1 locally.
      String[] aux = con.setQuantidadeErrosLogin(this.cdAplicacao, this.idUsuario);
      
      //aux[0] -> data ultimo erro de login
      //aux[1] -> quantidade de erros até o presente momento, a nivel de bd
			this.dataUltimoErro = sdf.parse(aux[0]);
      this.quantidadeErrosLogin = Integer.parseInt(aux[1]);
     
            
		}
		catch (Exception e){
			   throw new LoginException(CodigoRetornoLogin.ERRO_SETQTERROS, 
          "LoginImpl.setQuantidadeErrosLogin()",e);  
 		}			  
	}
 
  
}
