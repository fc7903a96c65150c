-- login.sql
--
-- Base de dados do componente de Login: aplicações, logins dos usuários e as
-- procedures chamadas por LoginDAO. Carregado como root pelo socket:
--   mariadb < src/main/sql/login.sql
-- Pode ser carregado de novo sem erro.

CREATE DATABASE IF NOT EXISTS login;
USE login;

-- Aplicações registradas; uma aplicação é registrada por um INSERT aqui.
CREATE TABLE IF NOT EXISTS aplicacao (
  cdAplicacao INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  nmAplicacao VARCHAR(20) NOT NULL UNIQUE
);

-- Login de um usuário em uma aplicação.
CREATE TABLE IF NOT EXISTS login (
  cdAplicacao INT NOT NULL,
  idUsuario VARCHAR(20) NOT NULL,
  dtUltimoAcesso DATETIME NULL,
  dsComplemento VARCHAR(4000) NULL,
  dtUltimoErro DATETIME NULL,
  qtErrosLogin INT NOT NULL DEFAULT 0,
  qtAcessos INT NOT NULL DEFAULT 0,
  PRIMARY KEY (cdAplicacao, idUsuario),
  FOREIGN KEY (cdAplicacao) REFERENCES aplicacao (cdAplicacao)
);

-- Conta usada pelo DataSource jdbc/login (TCP em localhost:3306). As procedures
-- rodam com os direitos de quem as criou; o INSERT em aplicacao é para registrar
-- aplicações.
CREATE USER IF NOT EXISTS 'login'@'127.0.0.1' IDENTIFIED BY 'login';
GRANT EXECUTE ON login.* TO 'login'@'127.0.0.1';
GRANT INSERT ON login.aplicacao TO 'login'@'127.0.0.1';

DELIMITER //

-- Cria o login do usuário na primeira chamada, se a aplicação estiver
-- registrada, e retorna a sua linha. Aplicação não registrada: nenhuma linha.
CREATE OR REPLACE PROCEDURE pMltCriaLogin (pIdUsuario VARCHAR(20), pNmAplicacao VARCHAR(20))
BEGIN
  INSERT IGNORE INTO login (cdAplicacao, idUsuario)
    SELECT cdAplicacao, pIdUsuario FROM aplicacao WHERE nmAplicacao = pNmAplicacao;
  SELECT l.cdAplicacao, l.dtUltimoAcesso, l.dsComplemento, l.dtUltimoErro, l.qtErrosLogin, l.qtAcessos
    FROM login l JOIN aplicacao a ON a.cdAplicacao = l.cdAplicacao
   WHERE a.nmAplicacao = pNmAplicacao AND l.idUsuario = pIdUsuario;
END //

-- Último acesso = agora, acessos = pQtAcessos + 1, erros zerados quando
-- pZeraErros = 1; retorna a data do último acesso como texto.
CREATE OR REPLACE PROCEDURE pUpdDataUltLogin (pCdAplicacao INT, pIdUsuario VARCHAR(20),
  pQtAcessos INT, pZeraErros INT)
BEGIN
  UPDATE login SET dtUltimoAcesso = NOW(), qtAcessos = pQtAcessos + 1,
         qtErrosLogin = IF(pZeraErros = 1, 0, qtErrosLogin)
   WHERE cdAplicacao = pCdAplicacao AND idUsuario = pIdUsuario;
  SELECT DATE_FORMAT(dtUltimoAcesso, '%Y-%m-%d %H:%i:%s') FROM login
   WHERE cdAplicacao = pCdAplicacao AND idUsuario = pIdUsuario;
END //

-- Grava o complemento; a quantidade de linhas atualizadas volta ao executeUpdate.
CREATE OR REPLACE PROCEDURE pUpdComplLogin (pCdAplicacao INT, pIdUsuario VARCHAR(20),
  pComplemento VARCHAR(4000))
BEGIN
  UPDATE login SET dsComplemento = pComplemento
   WHERE cdAplicacao = pCdAplicacao AND idUsuario = pIdUsuario;
END //

-- Soma 1 aos erros de login; retorna a data do último erro como texto e o total.
CREATE OR REPLACE PROCEDURE pUpdQtErrosLogin (pCdAplicacao INT, pIdUsuario VARCHAR(20))
BEGIN
  UPDATE login SET qtErrosLogin = qtErrosLogin + 1, dtUltimoErro = NOW()
   WHERE cdAplicacao = pCdAplicacao AND idUsuario = pIdUsuario;
  SELECT DATE_FORMAT(dtUltimoErro, '%Y-%m-%d %H:%i:%s'), qtErrosLogin FROM login
   WHERE cdAplicacao = pCdAplicacao AND idUsuario = pIdUsuario;
END //

-- Retorna a quantidade de erros de login.
CREATE OR REPLACE PROCEDURE pSelQtErrosLogin (pCdAplicacao INT, pIdUsuario VARCHAR(20))
BEGIN
  SELECT qtErrosLogin FROM login
   WHERE cdAplicacao = pCdAplicacao AND idUsuario = pIdUsuario;
END //

DELIMITER ;
