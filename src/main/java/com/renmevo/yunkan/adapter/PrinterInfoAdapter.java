/*
 * Lists Bluetooth printer candidates, showing each PrintDeviceInfo's name, address and a status
 * label derived from its device status code. Taps are reported to an optional ItemClickListener
 * with the holder's current adapter position. A null device list is treated as empty.
 */
package com.renmevo.yunkan.adapter;

import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renmevo.yunkan.BlueToothService.PrintDeviceInfo;
import com.renmevo.yunkan.R;

import java.util.List;

public class PrinterInfoAdapter extends RecyclerView.Adapter<PrinterInfoAdapter.ViewHolder> {

    private List<PrintDeviceInfo> mPrintDeviceInfoList;
    private ItemClickListener mItemClickListener;

    public PrinterInfoAdapter(List<PrintDeviceInfo> list) {
        mPrintDeviceInfoList = list;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener){
        mItemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.printer_device_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        PrintDeviceInfo item = mPrintDeviceInfoList.get(position);

        holder.name.setText(item.getDeviceName());
        holder.address.setText(item.getDeviceAddress());
        // The label is cleared first so a recycled row never keeps an old status. The checks then
        // compare against BluetoothDevice.BOND_NONE, BOND_BONDED and the literal 14. These are
        // distinct values, so at most one matches, and any other code, such as BOND_BONDING,
        // leaves the label blank.
        holder.status.setText("");
        if (item.getDeviceStatus() == BluetoothDevice.BOND_NONE)
            holder.status.setText("未配对");
        if (item.getDeviceStatus() == BluetoothDevice.BOND_BONDED)
            holder.status.setText("已配对");
        if (item.getDeviceStatus() == 14)
            holder.status.setText("已连接");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null)
                    mItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never asked to read from it.
        if (mPrintDeviceInfoList != null)
            return mPrintDeviceInfoList.size();
        else return 0;
    }

    public interface ItemClickListener{
        void onItemClick(int position);
    }


    static class ViewHolder extends RecyclerView.ViewHolder{
        TextView name;
        TextView address;
        TextView status;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_device_name);
            address = itemView.findViewById(R.id.tv_device_address);
            status = itemView.findViewById(R.id.tv_device_status);
        }
    }
}
