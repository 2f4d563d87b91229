/*
 * Drives a two-level list from the expandable RecyclerView library. Each Recipe becomes a parent
 * row showing its name, and its TestUnits become child rows showing their titles. The library
 * flattens the recipes into rows and calls the parent or child bind method for each row. Child
 * taps go to the RecipeAdapterListener together with the parent and child indices.
 */
package dictionary.english.spanish.crimeparent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.ParentViewHolder;

import dictionary.english.spanish.R;
import dictionary.english.spanish.model.entity.TestUnit;

import java.util.List;

/**
 * The quiz menu: levels that expand on a tap into their tests; a tapped test goes to the listener.
 */
public class RecipeAdapter extends ExpandableRecyclerAdapter<Recipe, TestUnit, RecipeAdapter.RecipeViewHolder, RecipeAdapter.TestUnitViewHolder> {
    private LayoutInflater inflater;
    private RecipeAdapterListener listener;

    public RecipeAdapter(Context context, List<Recipe> recipes, RecipeAdapterListener listener) {
        // The library takes the recipe list and derives the visible rows from it and from each
        // recipe's child list.
        super(recipes);
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public RecipeViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup, int viewType) {
        return new RecipeViewHolder(inflater.inflate(R.layout.adapter_item_recipe, parentViewGroup, false));
    }

    @Override
    public TestUnitViewHolder onCreateChildViewHolder(ViewGroup childViewGroup, int viewType) {
        return new TestUnitViewHolder(inflater.inflate(R.layout.adapter_item_test_unit, childViewGroup, false));
    }

    @Override
    public void onBindParentViewHolder(RecipeViewHolder holder, int parentPosition, Recipe recipe) {
        holder.tvName.setText(recipe.getName());
    }

    @Override
    public void onBindChildViewHolder(TestUnitViewHolder holder, final int parentPosition, final int childPosition, final TestUnit testUnit) {
        holder.tvTitle.setText(testUnit.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // parentPosition and childPosition are the values at bind time: the second test of
                // the first level gives 0 and 1.
                listener.click_child_item(testUnit, parentPosition, childPosition);
            }
        });
    }

    /**
     * Parent row. Expanding and collapsing are left to the library's ParentViewHolder.
     */
    public static class RecipeViewHolder extends ParentViewHolder<Recipe, TestUnit> {
        TextView tvName;

        public RecipeViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
        }
    }

    public static class TestUnitViewHolder extends ChildViewHolder<TestUnit> {
        TextView tvTitle;

        public TestUnitViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
        }
    }

    /**
     * Receives the tapped test and its place in the tree.
     */
    public abstract static class RecipeAdapterListener {
        public abstract void click_child_item(TestUnit testUnit, int parentPosition, int childPosition);
    }
}
