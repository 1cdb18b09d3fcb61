/*
 * Holds one client record as plain mutable state. Its four long codes start at 0 and its ten
 * String fields start at null until their setters run. Each getter returns its field exactly as
 * last set, with no validation, conversion or copying, so an instance carries only what its caller
 * put in. The class implements Serializable, and its text form is the razaoSocialEP value alone.
 */
package br.com.lanvetra.POJO;

import java.io.Serializable;

public class ClienteFornEnvioPedPOJO implements Serializable {

    /**
     * Fixed at 1L so that a stream written by this class can still be read after compatible field
     * changes. Java serialization matches fields by name, so renaming a field such as codRotaCliEP
     * leaves it at its default 0 or null when an older stream is read.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The codes are primitive long, so a code that was never set reads as 0 rather than null, and
     * a caller cannot tell it apart from a real code 0.
     */
    private long cod_clienteEP;
    private long cod_vendedorCliEP;
    private long cod_tabelaCliEP;
    private long codRotaCliEP;
    private String tipoFJ_EP;
    private String tipoCadEP;
    private String razaoSocialEP;
    private String nomeFantEP;
    private String cnpjCpfEP;
    private String situacaoCliEP;
    private String usuarioIncCliEP;
    private String usuarioAltCliEP;
    /**
     * Kept as a String and returned exactly as set; nothing here parses or checks its format, and
     * the same holds for diaDaSemanaCliEP.
     */
    private String dtConsultaCliEP;
    private String diaDaSemanaCliEP;

    public long getCodRotaCliEP() {
        return codRotaCliEP;
    }

    public void setCodRotaCliEP(long codRotaCliEP) {
        this.codRotaCliEP = codRotaCliEP;
    }

    public long getCod_clienteEP() {
        return cod_clienteEP;
    }

    public void setCod_clienteEP(long cod_clienteEP) {
        this.cod_clienteEP = cod_clienteEP;
    }

    public long getCod_vendedorCliEP() {
        return cod_vendedorCliEP;
    }

    public void setCod_vendedorCliEP(long cod_vendedorCliEP) {
        this.cod_vendedorCliEP = cod_vendedorCliEP;
    }

    public long getCod_tabelaCliEP() {
        return cod_tabelaCliEP;
    }

    public void setCod_tabelaCliEP(long cod_tabelaCliEP) {
        this.cod_tabelaCliEP = cod_tabelaCliEP;
    }

    public String getTipoFJ_EP() {
        return tipoFJ_EP;
    }

    public void setTipoFJ_EP(String tipoFJ_EP) {
        this.tipoFJ_EP = tipoFJ_EP;
    }

    public String getTipoCadEP() {
        return tipoCadEP;
    }

    public void setTipoCadEP(String tipoCadEP) {
        this.tipoCadEP = tipoCadEP;
    }

    public String getRazaoSocialEP() {
        return razaoSocialEP;
    }

    public void setRazaoSocialEP(String razaoSocialEP) {
        this.razaoSocialEP = razaoSocialEP;
    }

    public String getNomeFantEP() {
        return nomeFantEP;
    }

    public void setNomeFantEP(String nomeFantEP) {
        this.nomeFantEP = nomeFantEP;
    }

    public String getSituacaoCliEP() {
        return situacaoCliEP;
    }

    public void setSituacaoCliEP(String situacaoCliEP) {
        this.situacaoCliEP = situacaoCliEP;
    }

    public String getUsuarioIncCliEP() {
        return usuarioIncCliEP;
    }

    public void setUsuarioIncCliEP(String usuarioIncCliEP) {
        this.usuarioIncCliEP = usuarioIncCliEP;
    }

    public String getUsuarioAltCliEP() {
        return usuarioAltCliEP;
    }

    public void setUsuarioAltCliEP(String usuarioAltCliEP) {
        this.usuarioAltCliEP = usuarioAltCliEP;
    }

    public String getCnpjCpfEP() {
        return cnpjCpfEP;
    }

    public void setCnpjCpfEP(String cnpjCpfEP) {
        this.cnpjCpfEP = cnpjCpfEP;
    }

    public String getDtConsultaCliEP() {
        return dtConsultaCliEP;
    }

    public void setDtConsultaCliEP(String dtConsultaCliEP) {
        this.dtConsultaCliEP = dtConsultaCliEP;
    }

    @Override
    public String toString() {
        // Returns null, not an empty string, until setRazaoSocialEP is called; string
        // concatenation then renders the object as the text null.
        return razaoSocialEP;
    }

    public String getDiaDaSemanaCliEP() {
        return diaDaSemanaCliEP;
    }

    public void setDiaDaSemanaCliEP(String diaDaSemanaCliEP) {
        this.diaDaSemanaCliEP = diaDaSemanaCliEP;
    }
}
