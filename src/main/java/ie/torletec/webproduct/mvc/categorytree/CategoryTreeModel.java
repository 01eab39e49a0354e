package ie.torletec.webproduct.mvc.categorytree;

import ie.galrirel.JData.BusinessObject;
import ie.torletec.dao.CategoryTreeDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The web shop's category tree read from the database, and the categories chosen in it.
 */
public class CategoryTreeModel
{
	private List<CategoryTreeDAO> categoryTreeDAOList = new ArrayList<>();

	/**
	 * A root node holding every category under its parent, siblings in name order.
	 */
	public DefaultMutableTreeNode loadTree()
	{
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Categories");
		Map<Integer, DefaultMutableTreeNode> nodes = new HashMap<>();
		List<BusinessObject> list = CategoryTreeDAO.getET().loadList("true order by name");
		for (BusinessObject bo : list)
		{
			nodes.put(((CategoryTreeDAO) bo).getId(), new DefaultMutableTreeNode(bo));
		}
		for (BusinessObject bo : list)
		{
			DefaultMutableTreeNode parent = nodes.get(((CategoryTreeDAO) bo).getParent());
			(parent == null ? root : parent).add(nodes.get(((CategoryTreeDAO) bo).getId()));
		}
		return root;
	}

	/**
	 * The categories chosen in the tree; empty when none is.
	 */
	public List<CategoryTreeDAO> getCategoryTreeDAOList()
	{
		return categoryTreeDAOList;
	}

	public void setCategoryTreeDAOList(List<CategoryTreeDAO> categoryTreeDAOList)
	{
		this.categoryTreeDAOList = categoryTreeDAOList;
	}
}
