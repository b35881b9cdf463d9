package net.dratevel.touristinfo.simulacija;

import java.util.Locale;

import net.dratevel.touristinfo.TouristInfoMain;
import net.dratevel.touristinfo.osobe.Turista;

/**
* Klasa <em>TuristaRezultat</em>
* klasa koja nakon završene simulacije za svakog pojedinačnog turistu razvije informacije o količini prikupljenih letaka
* i procentu posjećenih lokacija po atrakciji
*
* @see Turista
* 
*/
public class TuristaRezultat {
    //Turista čiji rezultat predstavljamo
    protected Turista turista;
    //Broj skupljenih letaka od posjećenih atrakcija
    protected int brojLetaka;
    //Procenat atrakcija koje je turista posjetio od ukupnog broja atrakcija u matrici
    protected double procenatPosjecenihAtrakcija;
    public TuristaRezultat(Turista t) {
        turista = t;
        // Counts every file in the folder; listFiles returns null if the folder is missing, and
        // this line then throws NullPointerException.
        brojLetaka = t.getFolderLetaka().listFiles().length;
        // Casting first avoids integer division, e.g. 3 of 8 attractions gives 37.5.
        procenatPosjecenihAtrakcija = ((double)t.getBrojPosjecenihMjesta()/TouristInfoMain.simulacija.getBrojAtrakcija())*100;
    }

    public Turista getTurista() {
        return turista;
    }

    public void setTurista(Turista turista) {
        this.turista = turista;
    }

    public int getBrojLetaka() {
        return brojLetaka;
    }

    public void setBrojLetaka(int brojLetaka) {
        this.brojLetaka = brojLetaka;
    }

    public double getProcenatPosjecenihAtrakcija() {
        return procenatPosjecenihAtrakcija;
    }

    public void setProcenatPosjecenihAtrakcija(double procenatPosjecenihAtrakcija) {
        this.procenatPosjecenihAtrakcija = procenatPosjecenihAtrakcija;
    }

    public String getTuristaIme(){
        return turista.getIme();
    }
    public String getProcenatString() {
        // Locale.US keeps a dot separator, e.g. 37.5 becomes 37.50%.
        return String.format(Locale.US,"%.2f",procenatPosjecenihAtrakcija) +"%";
    }
}
