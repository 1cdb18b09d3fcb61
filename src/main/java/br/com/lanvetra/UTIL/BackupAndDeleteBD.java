package br.com.lanvetra.UTIL;

import br.com.lanvetra.DAO.BaseDAO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Objects;

public class BackupAndDeleteBD {

    static boolean result;

    // Método que irá realizar o backup do Banco de Dados
    public static void backup() throws IOException {
        File arqEntrada = new File(BaseDAO.localBD()); //Local e o nome do banco de dados
        File arqSaida = new File(caminho()+ "/lanvetra"+ FormatarDataValores.getDateBrTraco()+".db");
        if(arqSaida.exists()) {
            //Se o arquivo já existir concatena ao seu nome data e hora
            arqSaida = new File(caminho()+ "/lanvetra"+ FormatarDataValores.getDateBrTraco()+
                    "-"+FormatarDataValores.getTime()+".db");
        }
        copiarArquivo(arqEntrada,arqSaida);
    }

    // Método que copia o arquivo do banco de dados pra uma pasta do aparelho
    public static void copiarArquivo(File arqEntrada,File arqSaida) throws IOException {
        FileChannel origem = null;
        FileChannel dest = null;
        try {
            origem = new FileInputStream(arqEntrada).getChannel();
            dest = new FileOutputStream(arqSaida).getChannel();
            origem.transferTo(0, origem.size(), dest);
        } finally {
            if (origem != null && origem.isOpen()) {
                origem.close();
            }
            if (dest != null && dest.isOpen()) {
                dest.close();
            }
        }
    }

    public static String caminho(){
        //Extrai mes/ano
        String mesAno = FormatarDataValores.getDateBrTraco().substring(3,10);
        //Se o diretório não existe ele é criado
        String caminho = BaseDAO.criarArquivo()+"/LanveTraEstBackup/"+mesAno;
        File file = new File(caminho);
        if(!file.exists()){
            result = file.mkdirs();
        }

        //Apaga o diretório de backup de dois meses atrás, caso ele exista
        String mesAntigo;
        String anoAntigo;
        long mes;

        //Extrai o mes e ano
        mes = Long.parseLong(FormatarDataValores.getDateBrTraco().substring(3,5));
        anoAntigo = FormatarDataValores.getDateBrTraco().substring(6,10);

        //Condicional que estabelece o mes dois meses atras
        if(mes == 3 || mes == 4 || mes == 5 || mes == 6 || mes == 7 || mes == 8 || mes == 9 || mes == 10 || mes == 11){
            mesAntigo = "0"+(mes - 2);
        } else  {
            if(mes == 1){
                mesAntigo = "11";
                anoAntigo = String.valueOf(Long.parseLong(anoAntigo) - 1);
            } else if (mes == 2){
                mesAntigo = "12";
                anoAntigo = String.valueOf(Long.parseLong(anoAntigo) - 1);
            } else {
                mesAntigo = String.valueOf((mes - 2));
            }

        }

        //Armazena o caminho do diretório antigo e verifica se existe no sistema
        String caminhoFileAnt = BaseDAO.criarArquivo()+"/LanveTraEstBackup/"+mesAntigo+"-"+anoAntigo;
        File folder = new File(caminhoFileAnt);

        if(folder.isDirectory()){
            //Armazena todos os nomes dos arquivos existentes no diretorio para depois deletar todos eles
            String[] arquivos = folder.list();
            //Deleta todos os arquivo
            for (int i=0; i < Objects.requireNonNull(arquivos).length; i++) {
                result = new File(folder, arquivos[i]).delete();
            }
            //Deleta o diretório
            result = folder.delete();
        }
        return caminho;
    }

    public static void deleteBD(){
        File dir = new File(BaseDAO.localBD());
        if(dir.exists()){
            result = dir.delete();
        }
    }
}
