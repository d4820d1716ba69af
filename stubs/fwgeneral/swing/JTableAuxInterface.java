// Stand-in for the author's library fwgeneral, which no registry serves.
package fwgeneral.swing;

public interface JTableAuxInterface {

	void cellClicked();
}
