// Stand-in for the author's library fwgeneral, which no registry serves: only the members called.
package fwgeneral.swing;

public interface JTableAuxInterface {

	void cellClicked();
}
