#!/usr/bin/env bash
# Unpacks the AndroidX AARs onto the class path and builds the resources with aapt1
# (run by Maven in generate-sources; see README.md).
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf $T/aar-x $T/pins $T/generated-sources/r
mkdir -p $T/aar-x $T/pins/values $T/generated-sources/r $T/classes
resdirs=() pkgs=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar); dir=$T/aar-x/$name
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d $T/classes
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    resdirs+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
      pkgs+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  fi
done
python3 - <<'PY'
# Pins every resource that src/main/res defines to the id that the committed R.java gives it.
import os, re, glob
r = open('src/main/java/com/pritetia/cncprogrammingexamples/R.java').read()
ids = {}
for block in re.finditer(r'class (\w+) \{(.*?)\n    \}', r, re.S):
    for name, val in re.findall(r'int (\w+) = (0x[0-9a-f]+);', block.group(2)):
        ids[(block.group(1), name)] = val
have = set()
for f in glob.glob('src/main/res/*/*'):
    kind = os.path.basename(os.path.dirname(f)).split('-')[0]
    text = open(f, errors='ignore').read() if f.endswith('.xml') else ''
    if kind == 'values':
        for tag, name in re.findall(r'<(string|color|dimen|style|string-array|integer-array|array|item type="id")\s+name="([^"]+)"', text):
            t = {'string-array': 'array', 'integer-array': 'array', 'item type="id"': 'id'}.get(tag, tag)
            have.add((t, name))
    else:
        have.add((kind, os.path.splitext(os.path.splitext(os.path.basename(f))[0])[0]))
    for name in re.findall(r'@\+id/(\w+)', text):
        have.add(('id', name))
out = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
for t, name in sorted(have):
    key = (t, name.replace('.', '_'))
    if key in ids:
        if t == 'id':
            out.append('  <item type="id" name="%s"/>' % name)
        out.append('  <public type="%s" name="%s" id="%s"/>' % (t, name, ids[key]))
out.append('</resources>')
open('target/pins/values/public.xml', 'w').write('\n'.join(out) + '\n')
PY
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res -S $T/pins "${resdirs[@]}" \
  -A src/main/assets -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
rm -f $T/generated-sources/r/com/pritetia/cncprogrammingexamples/R.java
