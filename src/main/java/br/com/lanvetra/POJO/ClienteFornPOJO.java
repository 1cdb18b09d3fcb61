/*
 * Holds one client record as mutable fields with plain getters and setters: four long codes that
 * start at 0 and fourteen String fields that start at null. No method validates, converts or
 * combines values, and each getter hands back exactly what the matching setter stored. Compared
 * with ClienteFornEnvioPedPOJO it adds isentoBloq, limitCar, limitCred and dtVenc. Like that
 * class, it implements Serializable and its toString returns razaoSocial alone.
 */
package br.com.lanvetra.POJO;

import java.io.Serializable;

public class ClienteFornPOJO implements Serializable {

    /**
     * Fixed at 1L, so streams stay readable across compatible field changes; a renamed field comes
     * back as 0 or null from an older stream because fields are matched by name.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0 when never set, so an unset cod_cliente cannot be told apart from a real code
     * 0; the same holds for the other three long codes.
     */
    private long cod_cliente;
    private long cod_tabelaCli;
    private long cod_vendedorCli;
    private long codRota;

    private String tipoFJ;
    private String tipoCad;
    private String razaoSocial;
    private String nomeFant;
    private String cnpjCpf;
    private String situacaoCli;
    private String usuarioIncCli;
    private String usuarioAltCli;
    private String dtConsultaCli;
    private String diaDaSemanaCli;
    private String isentoBloq;

    public long getCodRota() {
        return codRota;
    }

    public void setCodRota(long codRota) {
        this.codRota = codRota;
    }

    public long getCod_cliente() {
        return cod_cliente;
    }

    public void setCod_cliente(long cod_cliente) {
        this.cod_cliente = cod_cliente;
    }

    public String getTipoFJ() {
        return tipoFJ;
    }

    public void setTipoFJ(String tipoFJ) {
        this.tipoFJ = tipoFJ;
    }

    public String getTipoCad() {
        return tipoCad;
    }

    public void setTipoCad(String tipoCad) {
        this.tipoCad = tipoCad;
    }

    public String getRazaoSocial() {
        return razaoSocial;
    }

    public void setRazaoSocial(String razaoSocial) {
        this.razaoSocial = razaoSocial;
    }

    public String getNomeFant() {
        return nomeFant;
    }

    public void setNomeFant(String nomeFant) {
        this.nomeFant = nomeFant;
    }

    public String getCnpjCpf() {
        return cnpjCpf;
    }

    public void setCnpjCpf(String cnpjCpf) {
        this.cnpjCpf = cnpjCpf;
    }

    public long getCod_vendedorCli() {
        return cod_vendedorCli;
    }

    public void setCod_vendedorCli(long cod_vendedorCli) {
        this.cod_vendedorCli = cod_vendedorCli;
    }

    public String getSituacaoCli() {
        return situacaoCli;
    }

    public void setSituacaoCli(String situacaoCli) {
        this.situacaoCli = situacaoCli;
    }

    public String getDtConsultaCli() {
        return dtConsultaCli;
    }

    public void setDtConsultaCli(String dtConsultaCli) {
        this.dtConsultaCli = dtConsultaCli;
    }

    public String getUsuarioIncCli() {
        return usuarioIncCli;
    }

    public void setUsuarioIncCli(String usuarioIncCli) {
        this.usuarioIncCli = usuarioIncCli;
    }

    public String getUsuarioAltCli() {
        return usuarioAltCli;
    }

    public void setUsuarioAltCli(String usuarioAltCli) {
        this.usuarioAltCli = usuarioAltCli;
    }

    public long getCod_tabelaCli() {
        return cod_tabelaCli;
    }

    public void setCod_tabelaCli(long cod_tabelaCli) {
        this.cod_tabelaCli = cod_tabelaCli;
    }

    @Override
    public String toString() {
        // Returns razaoSocial as it is, which is null on a fresh instance; concatenating such an
        // object yields the text null.
        return razaoSocial;
    }

    public String getDiaDaSemanaCli() {
        return diaDaSemanaCli;
    }

    public void setDiaDaSemanaCli(String diaDaSemanaCli) {
        this.diaDaSemanaCli = diaDaSemanaCli;
    }

    public String getIsentoBloq() {
        return isentoBloq;
    }

    public void setIsentoBloq(String isentoBloq) {
        this.isentoBloq = isentoBloq;
    }

    /**
     * limitCar, dtVenc and limitCred are Strings, so any amount or value in them is stored as
     * text. Nothing here does arithmetic or range checks on them, and callers that need numbers
     * must parse them and handle null when the setter was never called.
     */
    private String limitCar;

    private String dtVenc;

    public String getLimitCar() {
        return limitCar;
    }

    public void setLimitCar(String limitCar) {
        this.limitCar = limitCar;
    }

    public String getDtVenc() {
        return dtVenc;
    }

    public void setDtVenc(String dtVenc) {
        this.dtVenc = dtVenc;
    }

    private String limitCred;

    public String getLimitCred() {
        return limitCred;
    }

    public void setLimitCred(String limitCred) {
        this.limitCred = limitCred;
    }
}
