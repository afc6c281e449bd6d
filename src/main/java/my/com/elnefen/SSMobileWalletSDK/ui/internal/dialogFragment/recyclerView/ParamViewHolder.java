/*
 * Row holder that finds the title TextView in the inflated row and turns a click on the whole row
 * into onItemClick with the holder's current adapter position.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal.dialogFragment.recyclerView;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import my.com.elnefen.SSMobileWalletCore.R;

public class ParamViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener
{
    public interface ItemClickListener
    {
        void onItemClick(int position);
    }

    private ItemClickListener listener;
    /**
     * Package-visible so ParamAdapter can set the text and color while binding.
     */
    TextView          titleView;

    public ParamViewHolder(ItemClickListener listener, View itemView)
    {
        super(itemView);

        this.listener = listener;

        titleView = itemView.findViewById(R.id.sdk_viewholder_item_title);

        itemView.setOnClickListener(this);
    }

    public void onClick(View view)
    {
        // A null listener makes row clicks do nothing.
        if (listener == null)
        {
            return;
        }

        listener.onItemClick(getAdapterPosition());
    }

    @Override
    public boolean onLongClick(View view)
    {
        return true;
    }
}
