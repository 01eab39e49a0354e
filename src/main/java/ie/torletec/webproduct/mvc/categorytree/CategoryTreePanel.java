package ie.torletec.webproduct.mvc.categorytree;

import ie.torletec.dao.CategoryTreeDAO;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Shows the category tree; the categories selected in it are its model's chosen list.
 */
public class CategoryTreePanel extends JPanel
{
	private final CategoryTreeModel model = new CategoryTreeModel();
	private final JTree tree = new JTree(new DefaultMutableTreeNode("Categories"));

	public CategoryTreePanel()
	{
		super(new BorderLayout());
		add(new JScrollPane(tree));
		tree.addTreeSelectionListener(e -> {
			List<CategoryTreeDAO> chosen = new ArrayList<>();
			TreePath[] paths = tree.getSelectionPaths();
			for (int i = 0; paths != null && i < paths.length; i++)
			{
				Object o = ((DefaultMutableTreeNode) paths[i].getLastPathComponent()).getUserObject();
				if (o instanceof CategoryTreeDAO)
				{
					chosen.add((CategoryTreeDAO) o);
				}
			}
			model.setCategoryTreeDAOList(chosen);
		});
	}

	/**
	 * Loads the tree from the database and expands it to show the given number of levels below
	 * the root.
	 */
	public void init(int levels)
	{
		tree.setModel(new DefaultTreeModel(model.loadTree()));
		for (int row = 0; row < tree.getRowCount(); row++)
		{
			if (tree.getPathForRow(row).getPathCount() < levels + 1)
			{
				tree.expandRow(row);
			}
		}
	}

	public CategoryTreeModel getModel()
	{
		return model;
	}
}
