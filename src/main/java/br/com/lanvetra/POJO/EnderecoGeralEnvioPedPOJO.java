/*
 * Holds one address record as mutable state: eleven long codes and numbers plus fourteen String
 * fields. Its getters and setters store and return values unchanged. The long fields are public,
 * so code can read or write them directly and skip the accessors, while the String fields are
 * private and reachable only through their accessors. Unlike the client classes it does not
 * implement Serializable, so passing an instance to Java object serialization throws
 * NotSerializableException.
 */
package br.com.lanvetra.POJO;

public class EnderecoGeralEnvioPedPOJO {

    /**
     * These public long fields default to 0. A direct write to a field and a write through its
     * setter land in the same storage, so the getter sees either one.
     */
    public long cod_endCad1EP;
    public long cod_endCad2EP;
    public long cod_regiaoEP;
    public long cod_paisEP;
    public long cod_estEP;
    public long cod_municipioEP;
    public long sequenciaEP;
    public long cod_bairroEP;
    public long cod_logradEP;
    /**
     * numeroEP and DDDEP are long, so they cannot keep leading zeros or non-digit characters, and
     * an unset value reads as 0. The cepEP and fone fields below are Strings and keep whatever
     * text was set.
     */
    public long numeroEP;
    public long DDDEP;
    private String cepEP;
    private String tipoEndEP;
    private String inscEstRGEP;
    private String orgExpEP;
    private String complementoEP;
    private String fone1EP;
    private String fone2EP;
    private String celularEP;
    private String emailEP;
    private String inscEstFEP;
    private String uf_estEP;
    private String descric_munEP;
    private String descrBairroEP;
    private String descrLogradEP;

    /**
     * sequenciaEP has a setter but no getter here, so code that reads it uses the public field.
     */
    public void setSequenciaEP(long sequenciaEP) {
        this.sequenciaEP = sequenciaEP;
    }

    public long getCod_endCad1EP() {
        return cod_endCad1EP;
    }

    public void setCod_endCad1EP(long cod_endCad1EP) {
        this.cod_endCad1EP = cod_endCad1EP;
    }

    public long getNumeroEP() {
        return numeroEP;
    }

    public void setNumeroEP(long numeroEP) {
        this.numeroEP = numeroEP;
    }

    public long getCod_endCad2EP() {
        return cod_endCad2EP;
    }

    public void setCod_endCad2EP(long cod_endCad2EP) {
        this.cod_endCad2EP = cod_endCad2EP;
    }

    public long getCod_paisEP() {
        return cod_paisEP;
    }

    public void setCod_paisEP(long cod_paisEP) {
        this.cod_paisEP = cod_paisEP;
    }

    public long getCod_regiaoEP() {
        return cod_regiaoEP;
    }

    public void setCod_regiaoEP(long cod_regiaoEP) {
        this.cod_regiaoEP = cod_regiaoEP;
    }

    public long getCod_estEP() {
        return cod_estEP;
    }

    public void setCod_estEP(long cod_estEP) {
        this.cod_estEP = cod_estEP;
    }

    public long getCod_municipioEP() {
        return cod_municipioEP;
    }

    public void setCod_municipioEP(long cod_municipioEP) {
        this.cod_municipioEP = cod_municipioEP;
    }

    public long getDDDEP() {
        return DDDEP;
    }

    public void setDDDEP(long DDDEP) {
        this.DDDEP = DDDEP;
    }

    public String getTipoEndEP() {
        return tipoEndEP;
    }

    public void setTipoEndEP(String tipoEndEP) {
        this.tipoEndEP = tipoEndEP;
    }

    public String getInscEstRGEP() {
        return inscEstRGEP;
    }

    public void setInscEstRGEP(String inscEstRGEP) {
        this.inscEstRGEP = inscEstRGEP;
    }

    public String getOrgExpEP() {
        return orgExpEP;
    }

    public void setOrgExpEP(String orgExpEP) {
        this.orgExpEP = orgExpEP;
    }

    public String getComplementoEP() {
        return complementoEP;
    }

    public void setComplementoEP(String complementoEP) {
        this.complementoEP = complementoEP;
    }

    public String getFone1EP() {
        return fone1EP;
    }

    public void setFone1EP(String fone1EP) {
        this.fone1EP = fone1EP;
    }

    public String getFone2EP() {
        return fone2EP;
    }

    public void setFone2EP(String fone2EP) {
        this.fone2EP = fone2EP;
    }

    public String getCelularEP() {
        return celularEP;
    }

    public void setCelularEP(String celularEP) {
        this.celularEP = celularEP;
    }

    public String getEmailEP() {
        return emailEP;
    }

    public void setEmailEP(String emailEP) {
        this.emailEP = emailEP;
    }

    public String getInscEstFEP() {
        return inscEstFEP;
    }

    public void setInscEstFEP(String inscEstFEP) {
        this.inscEstFEP = inscEstFEP;
    }

    public String getUf_estEP() {
        return uf_estEP;
    }

    public void setUf_estEP(String uf_estEP) {
        this.uf_estEP = uf_estEP;
    }

    public String getDescric_munEP() {
        return descric_munEP;
    }

    public void setDescric_munEP(String descric_munEP) {
        this.descric_munEP = descric_munEP;
    }

    public String getCepEP() {
        return cepEP;
    }

    /**
     * Like every String setter here, this accepts null and stores it, and the getter then returns
     * null, just as for a field that was never set.
     */
    public void setCepEP(String cepEP) {
        this.cepEP = cepEP;
    }

    public long getCod_bairroEP() {
        return cod_bairroEP;
    }

    public void setCod_bairroEP(long cod_bairroEP) {
        this.cod_bairroEP = cod_bairroEP;
    }

    public long getCod_logradEP() {
        return cod_logradEP;
    }

    public void setCod_logradEP(long cod_logradEP) {
        this.cod_logradEP = cod_logradEP;
    }

    public String getDescrBairroEP() {
        return descrBairroEP;
    }

    public void setDescrBairroEP(String descrBairroEP) {
        this.descrBairroEP = descrBairroEP;
    }

    public String getDescrLogradEP() {
        return descrLogradEP;
    }

    public void setDescrLogradEP(String descrLogradEP) {
        this.descrLogradEP = descrLogradEP;
    }
}
