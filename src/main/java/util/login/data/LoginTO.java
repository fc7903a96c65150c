/*
 * Plain holder for one user's login record in an application: the user id, application code, an
 * extra text, last access and error dates, and access and failed-login counts, with unchecked
 * getters and setters.
 */
package util.login.data;

import java.util.Date;

public class LoginTO {
	
	private String complemento = null; 
	/**
	 * Dates start null until set, and getters and setters pass the stored Date reference itself,
	 * so changing that Date elsewhere changes this record.
	 */
	private Date dataUltimoAcesso = null; 
	private Date dataUltimoErro = null;
	/**
	 * Counters start at 0 and accept any int, negatives included; callers increment by reading,
	 * adding and setting back.
	 */
	private int quantidadeAcessos = 0;
	private int quantidadeErrosLogin = 0;
	private String idUsuario = null;
	private int cdAplicacao = 0;
	
	public int getCdAplicacao() {
		return cdAplicacao;
	}
	public void setCdAplicacao(int pCdAplicacao) {
		this.cdAplicacao = pCdAplicacao;
	}
	public String getComplemento() {
		return complemento;
	}
	public void setComplemento(String pComplemento) {
		this.complemento = pComplemento;
	}
	public Date getDataUltimoAcesso() {
		return dataUltimoAcesso;
	}
	public void setDataUltimoAcesso(Date pDataUltimoAcesso) {
		this.dataUltimoAcesso = pDataUltimoAcesso;
	}
	public Date getDataUltimoErro() {
		return dataUltimoErro;
	}
	public void setDataUltimoErro(Date pDataUltimoErro) {
		this.dataUltimoErro = pDataUltimoErro;
	}
	public String getIdUsuario() {
		return idUsuario;
	}
	public void setIdUsuario(String pIdUsuario) {
		this.idUsuario = pIdUsuario;
	}
	public int getQuantidadeAcessos() {
		return quantidadeAcessos;
	}
	public void setQuantidadeAcessos(int pQuantidadeAcessos) {
		this.quantidadeAcessos = pQuantidadeAcessos;
	}
	public int getQuantidadeErrosLogin() {
		return quantidadeErrosLogin;
	}
	public void setQuantidadeErrosLogin(int pQuantidadeErrosLogin) {
		this.quantidadeErrosLogin = pQuantidadeErrosLogin;
	}
}
