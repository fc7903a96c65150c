package util.login;

/**
 * ExemploLogin.java
 * 
 * Exemplo de uso do componente de Login. Argumentos: usuário, aplicação,
 * ok (acesso válido) ou erro (login inválido) e, opcional, o complemento.
 */
public class ExemploLogin {

	public static void main(String[] args) {
		try {
			ILogin login = new LoginImpl(args[0], args[1]);

			if ("ok".equals(args[2]))
				login.setDataUltimoAcesso();
			else if ("erro".equals(args[2]))
				login.setQuantidadeErrosLogin();

			if (args.length > 3)
				login.setComplemento(args[3]);

			System.out.println("Ultimo acesso: " + login.getDataUltimoAcesso());
			System.out.println("Acessos: " + login.getQuantidadeAcessos());
			System.out.println("Erros de login: " + login.getQuantidadeErrosLogin());
			System.out.println("Complemento: " + login.getComplemento());
		}
		catch (LoginException e) {
			System.out.println("Erro " + e.getCodigo() + ": " + e);
		}
	}
}
