/*
 * Checked exception carrying a numeric login error code, the name of the raising method and an
 * optional cause. Its message text is looked up from the code in CodigoRetornoLogin. The cause is
 * kept in its own field, so toString and the printStackTrace overloads can append it.
 */
package util.login;

import java.io.PrintStream;
import java.io.PrintWriter;

public class BaseException extends java.lang.Exception {

	private int codigo;
	private String metodo = null;
	private String mensagem = null;
	private Throwable causa = null;
   
	public BaseException(int pCodigo, String pMetodo) {
		// The code must lie in -6000..-6011, or the table lookup throws before the object exists;
		// for example, -6003 yields "Erro JNDI.".
		super(CodigoRetornoLogin.getMessage(pCodigo));
		this.mensagem = CodigoRetornoLogin.getMessage(pCodigo);
		this.metodo = pMetodo;
		this.codigo = pCodigo;
	}
   
	public BaseException(int pCodigo, String pMetodo, Throwable pCausa) {
		super(CodigoRetornoLogin.getMessage(pCodigo));
		this.causa = pCausa;
		this.codigo = pCodigo;
		this.metodo = pMetodo;
		this.mensagem = CodigoRetornoLogin.getMessage(pCodigo);
	}
	
	
	/**
	 * Builds METODO=...;MENSAGEM=... and appends ;DETALHE= with the cause's message plus a CRLF
	 * only when a cause is present.
	 */
	public String toString(){
		StringBuffer buffer = new StringBuffer();
		buffer.append("METODO=");
		buffer.append(metodo);
		buffer.append(";MENSAGEM=");
		buffer.append(mensagem);
		
		if (this.causa != null){
			buffer.append(";DETALHE=");
			buffer.append(causa.getMessage());
			buffer.append("\r\n");
		}
		
		return buffer.toString();
	}

	public void printStackTrace(){
		super.printStackTrace(System.err);
		// The cause's trace follows this exception's own trace on the same stream, after a CAUSA:
		// line.
		if (this.causa != null) {
			System.err.print("CAUSA:\r\n");
			this.causa.printStackTrace();
		}
	}

	public void printStackTrace(PrintStream stream){
		super.printStackTrace(stream);
		if (this.causa != null) {
			stream.print("CAUSA:\r\n");
			this.causa.printStackTrace(stream);
		}
	}

	public void printStackTrace(PrintWriter writer){
		super.printStackTrace(writer);
		if (this.causa != null) {
			writer.print("CAUSA:\r\n");
			this.causa.printStackTrace(writer);
		}
	}

	/**
	 * @return int
	 */
	public int getCodigo() {
		return this.codigo;
	}

}
