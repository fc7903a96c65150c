package util.login;

/**
 * CodigoRetornoLogin.java
 * 
 * Classe que lida principalmente com os erros que podem ocorrer dentro dos serviços
 * da application login.
 */
public final class CodigoRetornoLogin {

	/**
	 * Only static members; no instances.
	 */
	private CodigoRetornoLogin(){super();}

	/**
	 * Index i holds the message for code -6000 - i. The order must follow the constants below, and
	 * a new code needs its message at the matching position.
	 */
	protected final static String[] TAB_ERRO = {
		"Parâmetro passado inválido.",              //ERRO_PARAM = -6000
		"Erro banco de dados.",                     //ERRO_DB = -6001
		"ResultSet vazio.",                         //ERRO_RSETVAZIO = -6002 
		"Erro JNDI.",                               //ERRO_JNDI = -6003
		"Login inválido.",                          //ERRO_INVALIDLOGIN = -6004
		"Erro ao recuperar login.",                 //ERRO_GETLOGIN = -6005
		"Erro ao recuperar complemento.",           //ERRO_GETCOMPL = -6006
		"Erro ao atualizar data de ultimo acesso.", //ERRO_SETDTULTACESSO = -6007
		"Erro ao atualiza a quantidade de erros de login.", //ERRO_SETQTERROS = -6008
		"Erro ao atualizar complemento.",           //ERRO_SETCOMPL = -6009
		"Erro ao recuperar a quantidade de erros.", //ERRO_GETQTERROS = -6010
		"Erro não esperado."                        //ERRO_NOTDEFINED = -6011     
	};

		/**
		 * Each code is the previous one minus 1, so inserting a constant in the middle shifts
		 * every later value and its message.
		 */
		public final static int ERRO_PARAM = -6000;
		public final static int ERRO_DB = ERRO_PARAM-1;
		public final static int ERRO_RSETVAZIO = ERRO_DB-1;
		public final static int ERRO_JNDI = ERRO_RSETVAZIO-1;
		public final static int ERRO_INVALIDLOGIN = ERRO_JNDI-1;
		public final static int ERRO_GETLOGIN = ERRO_INVALIDLOGIN-1;
		public final static int ERRO_GETCOMPL = ERRO_GETLOGIN-1;
		public final static int ERRO_SETDTULTACESSO = ERRO_GETCOMPL-1;
			public final static int ERRO_SETQTERROS = ERRO_SETDTULTACESSO-1;
				public final static int ERRO_SETCOMPL = ERRO_SETQTERROS-1;
					public final static int ERRO_GETQTERROS = ERRO_SETCOMPL-1;
						public final static int ERRO_NOTDEFINED = ERRO_GETQTERROS-1;





	public static String getMessage(int codigo){



		// Turns a code into a table index, e.g. ERRO_JNDI = -6003 gives -6000 - (-6003) = 3. Any
		// code outside -6000..-6011 throws ArrayIndexOutOfBoundsException.
		return TAB_ERRO[ERRO_PARAM - codigo];

	}

}
