/*
 * Checks the text LoginException builds from a return code. It covers the message
 * CodigoRetornoLogin.getMessage gives for a code, the METODO/MENSAGEM form of toString with a
 * DETALHE part only when a cause is given, and the CAUSA section that printStackTrace writes ahead
 * of the cause's own trace.
 */
package util.login;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;

import org.junit.jupiter.api.Test;

/**
 * Regras de erro por onde todos os serviços informam suas falhas.
 */
class CodigoRetornoLoginTest {

	@Test
	void mensagensDoPrimeiroEDoUltimoCodigo() {
		assertEquals("Parâmetro passado inválido.", CodigoRetornoLogin.getMessage(CodigoRetornoLogin.ERRO_PARAM));
		assertEquals("Erro não esperado.", CodigoRetornoLogin.getMessage(-6011));
		assertEquals(-6011, CodigoRetornoLogin.ERRO_NOTDEFINED);
	}

	@Test
	void toStringSemEComCausa() {
		// Uses the constructor that takes the method first; getCodigo must still return the code
		// that was passed.
		LoginException semCausa = new LoginException("LoginDAO.getLogin()", CodigoRetornoLogin.ERRO_RSETVAZIO);
		assertEquals(CodigoRetornoLogin.ERRO_RSETVAZIO, semCausa.getCodigo());
		assertEquals("METODO=LoginDAO.getLogin();MENSAGEM=ResultSet vazio.", semCausa.toString());

		LoginException comCausa = new LoginException(CodigoRetornoLogin.ERRO_DB, "LoginDAO.getLogin()",
			new SQLException("sem conexao"));
		// With a cause, its message follows DETALHE= and the text ends in CRLF.
		assertEquals("METODO=LoginDAO.getLogin();MENSAGEM=Erro banco de dados.;DETALHE=sem conexao\r\n",
			comCausa.toString());
	}

	@Test
	void printStackTraceEscreveACausa() {
		StringWriter saida = new StringWriter();
		new LoginException(CodigoRetornoLogin.ERRO_JNDI, "new LoginDAO", new IllegalStateException("sem contexto"))
			.printStackTrace(new PrintWriter(saida, true));
		String texto = saida.toString();
		// causa > 0 requires the METODO/MENSAGEM header to come before the CAUSA marker, and the
		// cause's trace must appear after that marker.
		int causa = texto.indexOf("CAUSA:\r\n");
		assertTrue(texto.startsWith("METODO=new LoginDAO;MENSAGEM=Erro JNDI."), texto);
		assertTrue(causa > 0 && texto.indexOf("java.lang.IllegalStateException: sem contexto") > causa, texto);
	}
}
