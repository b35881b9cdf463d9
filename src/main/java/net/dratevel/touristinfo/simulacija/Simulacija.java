package net.dratevel.touristinfo.simulacija;

import java.util.ArrayList;
import java.util.Random;

import net.dratevel.touristinfo.TouristInfoMain;
import net.dratevel.touristinfo.atrakcije.TuristickaAtrakcija;
import net.dratevel.touristinfo.controllers.SimulationScreenController;
import net.dratevel.touristinfo.osobe.Turista;

/**
* Klasa <em>Simulacija</em>
* klasa koja simulira tok takmičenja u turističkom obilasku matrice. Sadrži važne 
* parametre koji su potrebni da bi se simulacija izvršila i organizuje glavne operacije 
* nad turistima i atrakcijama
*
* @see Turista
* @see TuristickaAtrakcija
* 
*/
public class Simulacija extends Thread{
	//Matrica atrakcija
	protected TuristickaAtrakcija matrica[][];
	//Lista učesnika takmičenja
	protected ArrayList<Turista> turisti = new ArrayList<Turista>();
	//Broj učesnika koji učestvuju u obilasku matrice
	protected int brojTurista;
	//Broj lokacija sa atrakcijama u matrici
	protected int brojAtrakcija;
	//Broj redova u matrici
	protected int brojRedova;
	//Broj kolona u matrici
	protected int brojKolona;
	//Mapa atrakcija sa lokacijom turista
	protected String tekstMapa[][];
	//Niti koje su pridružene svakom učesniku
	protected ArrayList<Thread> nitiTurista=new ArrayList<>();
	/**
	 * Must be set before run starts, since tourist threads reach the controller through getSsc.
	 */
	protected SimulationScreenController ssc;

	/**
	 * Konstruktor prazan
	 */
	public Simulacija(){
		
	}

	/**
    * Konstruktor sa parametrima
    *
    * @param brojTurista Broj sudionika koji će učestvovati u obilasku matrice 
    * @param brojAtrakcija Broj lokacija koje predstavljaju mjesta za atrakcije
    * @param brojRedova Broj redova u matrici
    * @param brojKolona Broj kolona u matrici
    */	
	public Simulacija(int brojTurista, int brojAtrakcija, int brojRedova, int brojKolona) {
		try {
			// Invalid arguments are passed on to the caller as an IllegalArgumentException, so no
			// simulation with all counts left at 0 is built.
			if(brojTurista<=0||brojAtrakcija<=0||brojRedova<2||brojKolona<2)
				throw new SimulacijaException("Parametri manji od predviđenih vrijednosti");
			// Keeps at least two cells free, e.g. a 3x3 matrix takes at most 7 attractions;
			// generisiTuriste needs free cells to end its retry loop.
			if(brojAtrakcija>brojRedova*brojKolona-2)
				throw new SimulacijaException("Broj atrakcija veći od broja mjesta u matrici");
			this.brojTurista=brojTurista;
			this.brojAtrakcija=brojAtrakcija;
			this.brojRedova=brojRedova;
			this.brojKolona=brojKolona;
		} catch (SimulacijaException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}

	}

	/**
	 * Popunjavanje matrice atrakcijama koje učesnici treba da posjete
	 */
	public void popuniMatricuAtrakcijama(){
		// Retries random cells until an empty one is found. The attraction list is reused in turn,
		// e.g. 5 entries over 7 cells give indices 0..4,0,1, so one object can fill several cells.
		// An empty list makes i%ukupnoAtrakcija throw ArithmeticException.
		Random rand=new Random();
		matrica=new TuristickaAtrakcija[brojRedova][brojKolona];
		int ukupnoAtrakcija=TouristInfoMain.atrakcije.size();
		for(int i=0;i<brojAtrakcija;i++)
		{
			int red=rand.nextInt(brojRedova),kolona=rand.nextInt(brojKolona);
			if(matrica[red][kolona]==null) matrica[red][kolona]=TouristInfoMain.atrakcije.get(i%ukupnoAtrakcija);
			else i--;
		}
	}

	/**
	 * Generisanje učesnika na slučajna mjesta u matrici koja nisu namjenjena za atrakciju
	 */
	public void generisiTuriste(){

		// Needs popuniMatricuAtrakcijama first. Only attraction cells are rejected, so several
		// tourists may start on the same free cell.
		Random rand=new Random();
		for(int i=0;i<brojTurista;i++)
		{
			int kolona=rand.nextInt(brojKolona),red=rand.nextInt(brojRedova);
			if(matrica[red][kolona]==null) {
				Turista turista=new Turista();
				turista.setKolona(kolona);
				turista.setRed(red);
				turisti.add(turista);
			}
			else i--;
		}
	}

	/**
	 * Generisanje mape atrakcija i učesnika
	 */
	public void generisiMapu() {
		tekstMapa=new String[brojRedova][brojKolona];
		// Tourist markers go in first; attraction cells then overwrite them with TA, and remaining
		// empty cells get *.
		turisti.forEach((t)->tekstMapa[t.getRed()][t.getKolona()]="T");
		for (int i=0;i<brojRedova;i++){
			for(int j=0;j<brojKolona;j++){
				if(matrica[i][j]!=null) {
					tekstMapa[i][j]="TA";
					continue;
				}
				else if(tekstMapa[i][j]==null){
					tekstMapa[i][j]="*";
				}
			}
		}
		String ispis=new String();
		for(int j=0;j<brojKolona;j++) ispis+=tekstMapa[0][j]+"\t";
		ispis+="\n";
		for (int i=1;i<brojRedova;i++){
			for(int j=0;j<brojKolona;j++){
				ispis+=tekstMapa[i][j]+"\t";
			}
			ispis+="\n";
		}
	}

	public TuristickaAtrakcija[][] getMatrica() {
		return matrica;
	}

	public void setMatrica(TuristickaAtrakcija[][] matrica) {
		this.matrica = matrica;
	}

	public ArrayList<Turista> getTuristi() {
		return turisti;
	}

	public void setTuristi(ArrayList<Turista> turisti) {
		this.turisti = turisti;
	}

	public int getBrojTurista() {
		return brojTurista;
	}

	public void setBrojTurista(int brojTurista) {
		this.brojTurista = brojTurista;
	}

	public int getBrojAtrakcija() {
		return brojAtrakcija;
	}

	public void setBrojAtrakcija(int brojAtrakcija) {
		this.brojAtrakcija = brojAtrakcija;
	}

	public int getBrojRedova() {
		return brojRedova;
	}

	public void setBrojRedova(int brojRedova) {
		this.brojRedova = brojRedova;
	}

	public int getBrojKolona() {
		return brojKolona;
	}

	public void setBrojKolona(int brojKolona) {
		this.brojKolona = brojKolona;
	}

	public String[][] getTekstMapa() {
		return tekstMapa;
	}

	public void setTekstMapa(String[][] tekstMapa) {
		this.tekstMapa = tekstMapa;
	}
	
	public String getTekstMapaString() {
		// Rebuilds the map on every call, so it shows current tourist positions; cells are
		// tab-separated, one row per line.
		generisiMapu();
		String ispis=new String();
		for(int j=0;j<brojKolona;j++) ispis+=tekstMapa[0][j]+"\t";
		ispis+="\n";
		for (int i=1;i<brojRedova;i++){
			for(int j=0;j<brojKolona;j++){
				ispis+=tekstMapa[i][j]+"\t";
			}
			ispis+="\n";
		}
		return ispis;
	}

	public SimulationScreenController getSsc() {
		return ssc;
	}

	public void setSsc(SimulationScreenController ssc) {
		this.ssc = ssc;
	}

	@Override
	public void run() {
        // All threads start before any join, so tourists move concurrently; joins go in list
        // order, and an interrupt stops the wait for the rest.
        this.turisti.forEach((t)-> nitiTurista.add(new Thread(t,t.getIme())));
        this.nitiTurista.forEach((n)->{
            n.start();
        });

        try {
            for(Thread t:nitiTurista) t.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        
        System.out.println("Takmičenje gotovo");

	}
}
