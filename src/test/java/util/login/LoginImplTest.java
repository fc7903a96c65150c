/*
 * Runs LoginImpl against a MariaDB database found under the JNDI name java:comp/env/jdbc/login.
 * Before any test, registraAplicacao inserts the application row. Each test then makes a user name
 * it has not used before, so the first LoginImpl for that user starts with zero counters and a
 * null date and complement. To check that a setter's change was stored, a test reads a second
 * LoginImpl for the same user.
 */
package util.login;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.time.LocalTime;
import java.time.ZoneOffset;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.mariadb.jdbc.MariaDbDataSource;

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
		// A long in base 36 has at most 13 digits plus a sign, so the name has at most 15
		// characters, under the 21 that are rejected below.
		return "u" + Long.toString(System.nanoTime(), 36);
	}

	private static void assertCodigo(int pCodigo, Executable pChamada) {
		// assertThrows fails the test when no LoginException is thrown; the code it carries must
		// then match.
		assertEquals(pCodigo, assertThrows(LoginException.class, pChamada).getCodigo());
	}

	@Test
	void abreLoginNovoOuDeAplicacaoNaoRegistrada() throws Exception {
		LoginImpl login = new LoginImpl(usuarioNovo(), APLICACAO);
		assertNull(login.getDataUltimoAcesso());
		assertEquals(0, login.getQuantidadeAcessos());
		assertNull(login.getComplemento());
		assertEquals(0, login.getQuantidadeErrosLogin());

		// An application with no row is reported as ERRO_GETLOGIN, and its text still includes the
		// empty-ResultSet message.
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
		// The complement is checked the same way, with null and with 4001 characters.
		assertCodigo(CodigoRetornoLogin.ERRO_PARAM, () -> login.setComplemento(null));
		assertCodigo(CodigoRetornoLogin.ERRO_PARAM, () -> login.setComplemento("x".repeat(4001)));
	}

	/**
	 * Roda com o relógio da sessão do banco entre 12:00 e 12:59, onde uma leitura
	 * da data em 12 horas erraria por doze horas.
	 */
	@Test
	void acessoContaEZeraOsErros() throws Exception {
		Context env = (Context) new InitialContext().lookup("java:comp/env");
		DataSource ds = (DataSource) env.lookup("jdbc/login");
		// Picks the whole-hour offset in -11..+12 that puts the session clock in the 12 o'clock
		// hour: at 15 UTC, floorMod(8, 24) - 11 = -3 and 15 - 3 = 12; at 0 UTC it gives +12.
		int fuso = Math.floorMod(12 - LocalTime.now(ZoneOffset.UTC).getHour() + 11, 24) - 11;
		// Bound under the same name, this data source opens sessions with time_zone set to that
		// offset, formatted by %+03d, e.g. '-03:00' for -3.
		env.rebind("jdbc/login", new MariaDbDataSource("jdbc:mariadb://localhost:3306/login?user=login&password=login"
			+ String.format("&sessionVariables=time_zone='%+03d:00'", fuso)));
		String usuario = usuarioNovo();
		LoginImpl login = new LoginImpl(usuario, APLICACAO);
		// Two failed logins and then an access: the access adds one to the access count and resets
		// the error count to zero.
		login.setQuantidadeErrosLogin();
		login.setQuantidadeErrosLogin();
		login.setDataUltimoAcesso();
		assertEquals(1, login.getQuantidadeAcessos());
		assertNotNull(login.getDataUltimoAcesso());
		assertEquals(0, login.getQuantidadeErrosLogin());

		LoginImpl deNovo = new LoginImpl(usuario, APLICACAO);
		// Equal milliseconds from a new read show that the stored date comes back as it was
		// written.
		assertEquals(login.getDataUltimoAcesso().getTime(), deNovo.getDataUltimoAcesso().getTime());
		assertEquals(1, deNovo.getQuantidadeAcessos());

		// Puts the original data source back under the name.
		env.rebind("jdbc/login", ds);
	}

	@Test
	void errosDeLoginSomamNaBase() throws Exception {
		String usuario = usuarioNovo();
		LoginImpl login = new LoginImpl(usuario, APLICACAO);
		login.setQuantidadeErrosLogin();
		login.setQuantidadeErrosLogin();
		assertEquals(2, login.getQuantidadeErrosLogin());
		// A new object for the same user also reads 2, so each call adds to the stored count and
		// not only to the object's copy.
		assertEquals(2, new LoginImpl(usuario, APLICACAO).getQuantidadeErrosLogin());
	}

	@Test
	void complementoGravado() throws Exception {
		String usuario = usuarioNovo();
		LoginImpl login = new LoginImpl(usuario, APLICACAO);
		login.setComplemento("perfil=admin");
		assertEquals("perfil=admin", login.getComplemento());
		// Read back through a new object, so the value must come from the database.
		assertEquals("perfil=admin", new LoginImpl(usuario, APLICACAO).getComplemento());
	}
}
