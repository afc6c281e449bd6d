/*
 * Shows a list of parameters as one-line rows in a RecyclerView and hands the tapped one to a
 * subclass. Each row's holder reports its adapter position back to onItemClick. That method drops
 * taps that come within 600 ms of the last accepted one, or of construction. It then looks the
 * item up in the same list onBindViewHolder reads and calls onParameterSelected.
 */
package my.com.elnefen.SSMobileWalletSDK.ui.internal.dialogFragment.recyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import my.com.elnefen.SSMobileWalletCore.R;
import my.com.elnefen.SSMobileWalletSDK.vo.innerVo.SSParameterVO;

public abstract class ParamAdapter extends RecyclerView.Adapter<ParamViewHolder>
        implements ParamViewHolder.ItemClickListener
{
    /**
     * Replaced by the list passed to either constructor; the adapter keeps that list object, so
     * row count and order follow the caller's list.
     */
    private List<SSParameterVO> items = new ArrayList<>();
    /**
     * Time of the last accepted click, seeded with the construction time so taps in the first 600
     * ms are ignored too.
     */
    private long                lastClickTime;
    /**
     * Zero means keep the layout's own title color; any other value is applied to every bound row.
     */
    private int                 textColor;

    public ParamAdapter(List<SSParameterVO> data)
    {
        this.items = data;
        lastClickTime = System.currentTimeMillis();
        textColor = 0;
    }

    public ParamAdapter(List<SSParameterVO> data, int textColor)
    {
        this.items = data;
        lastClickTime = System.currentTimeMillis();
        this.textColor = textColor;
    }

    // inflates the row layout from xml when needed
    @Override
    public ParamViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.ss_view_recyclerview_item, parent, false);
        ParamViewHolder holder = new ParamViewHolder(this, view);
        return holder;
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return items.size();
    }

    // binds the data to the Title in each row
    @Override
    public void onBindViewHolder(ParamViewHolder holder, int position)
    {
        SSParameterVO parameter = items.get(position);
        holder.titleView.setText(parameter.getParamName());
        if (textColor != 0)
        {
            holder.titleView.setTextColor(textColor);
        }
    }

    // get the selected Title and pass it out
    public void onItemClick(int position)
    {
        long currentClickTime = System.currentTimeMillis();
        // Example: with the last accepted tap at 1000 ms, a tap at 1400 gives 400 < 600 and is
        // dropped without updating lastClickTime, while a tap at 1700 passes.
        if ((currentClickTime - lastClickTime) < 600)
        {
            return;
        }
        lastClickTime = currentClickTime;

        SSParameterVO parameter = items.get(position);

        onParameterSelected(parameter);
    }

    public abstract void onParameterSelected(SSParameterVO parameter);
}
