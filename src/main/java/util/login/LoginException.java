package util.login;

/**
 * LoginException.java
 * 
 * Exceção lançada pelos serviços do componente de Login. O código de retorno
 * e a mensagem vêm de CodigoRetornoLogin, através de BaseException.
 */
public class LoginException extends BaseException {

	public LoginException(int pCodigo, String pMetodo) {
		super(pCodigo, pMetodo);
	}

	public LoginException(int pCodigo, String pMetodo, Throwable pCausa) {
		super(pCodigo, pMetodo, pCausa);
	}

	/**
	 * O mesmo que LoginException(pCodigo, pMetodo), com o método primeiro.
	 */
	public LoginException(String pMetodo, int pCodigo) {
		super(pCodigo, pMetodo);
	}

}
