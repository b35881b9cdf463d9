package net.dratevel.touristinfo.atrakcije;

// Interfejs koji služi da označi da je neka atrakcija besplatna.
public interface BesplatnaInterface {
	// nema apstraktnih metoda
	// deklaracija postoji samo radi razdvajanja tipova
}
