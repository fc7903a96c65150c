package util.login;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/**
 * Os serviços de LoginImpl no MariaDB, pelo JNDI de src/test/resources, cada
 * teste com um usuário novo na aplicação "teste".
 */
class LoginImplTest {

	private static final String APLICACAO = "teste";

	@BeforeAll
	static void registraAplicacao() throws Exception {
		DataSource ds = (DataSource) ((Context) new InitialContext().lookup("java:comp/env")).lookup("jdbc/login");
		try (Connection conn = ds.getConnection();
			PreparedStatement st = conn.prepareStatement("INSERT IGNORE INTO aplicacao (nmAplicacao) VALUES (?)")) {
			st.setString(1, APLICACAO);
			st.executeUpdate();
		}
	}

	private static String usuarioNovo() {
		return "u" + Long.toString(System.nanoTime(), 36);
	}

	private static void assertCodigo(int pCodigo, Executable pChamada) {
		assertEquals(pCodigo, assertThrows(LoginException.class, pChamada).getCodigo());
	}

	@Test
	void abreLoginNovoOuDeAplicacaoNaoRegistrada() throws Exception {
		LoginImpl login = new LoginImpl(usuarioNovo(), APLICACAO);
		assertNull(login.getDataUltimoAcesso());
		assertEquals(0, login.getQuantidadeAcessos());
		assertNull(login.getComplemento());
		assertEquals(0, login.getQuantidadeErrosLogin());

		LoginException e = assertThrows(LoginException.class, () -> new LoginImpl(usuarioNovo(), "naoregistrada"));
		assertEquals(CodigoRetornoLogin.ERRO_GETLOGIN, e.getCodigo());
		assertTrue(e.toString().contains("ResultSet vazio."), e.toString());
	}

	@Test
	void parametrosNulosOuLongosDemais() throws Exception {
		String longo = "x".repeat(21);
		assertCodigo(CodigoRetornoLogin.ERRO_PARAM, () -> new LoginImpl(null, APLICACAO));
		assertCodigo(CodigoRetornoLogin.ERRO_PARAM, () -> new LoginImpl(longo, APLICACAO));
		assertCodigo(CodigoRetornoLogin.ERRO_PARAM, () -> new LoginImpl(usuarioNovo(), null));
		assertCodigo(CodigoRetornoLogin.ERRO_PARAM, () -> new LoginImpl(usuarioNovo(), longo));

		LoginImpl login = new LoginImpl(usuarioNovo(), APLICACAO);
		assertCodigo(CodigoRetornoLogin.ERRO_PARAM, () -> login.setComplemento(null));
		assertCodigo(CodigoRetornoLogin.ERRO_PARAM, () -> login.setComplemento("x".repeat(4001)));
	}

	@Test
	void acessoContaEZeraOsErros() throws Exception {
		String usuario = usuarioNovo();
		LoginImpl login = new LoginImpl(usuario, APLICACAO);
		login.setQuantidadeErrosLogin();
		login.setQuantidadeErrosLogin();
		login.setDataUltimoAcesso();
		assertEquals(1, login.getQuantidadeAcessos());
		assertNotNull(login.getDataUltimoAcesso());
		assertEquals(0, login.getQuantidadeErrosLogin());

		LoginImpl deNovo = new LoginImpl(usuario, APLICACAO);
		assertEquals(login.getDataUltimoAcesso().getTime(), deNovo.getDataUltimoAcesso().getTime());
		assertEquals(1, deNovo.getQuantidadeAcessos());
	}

	@Test
	void errosDeLoginSomamNaBase() throws Exception {
		String usuario = usuarioNovo();
		LoginImpl login = new LoginImpl(usuario, APLICACAO);
		login.setQuantidadeErrosLogin();
		login.setQuantidadeErrosLogin();
		assertEquals(2, login.getQuantidadeErrosLogin());
		assertEquals(2, new LoginImpl(usuario, APLICACAO).getQuantidadeErrosLogin());
	}

	@Test
	void complementoGravado() throws Exception {
		String usuario = usuarioNovo();
		LoginImpl login = new LoginImpl(usuario, APLICACAO);
		login.setComplemento("perfil=admin");
		assertEquals("perfil=admin", login.getComplemento());
		assertEquals("perfil=admin", new LoginImpl(usuario, APLICACAO).getComplemento());
	}
}
