/*
 * Contract of the login component: setters that record an access, a failed attempt or a complement
 * text, and getters for the stored date, counters and complement, all throwing LoginException.
 */
package util.login;

import java.util.Date;

public interface ILogin {
      
    public void setDataUltimoAcesso()throws LoginException; 
    public void setQuantidadeErrosLogin()throws LoginException;
    public void setComplemento(String pComplemento)throws LoginException;
    
    public java.util.Date getDataUltimoAcesso()throws LoginException;
    public int getQuantidadeAcessos() throws LoginException;
    public int getQuantidadeErrosLogin() throws LoginException;
    public String getComplemento() throws LoginException;

}
